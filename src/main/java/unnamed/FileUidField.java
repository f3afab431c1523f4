package unnamed;

public final class FileUidField extends TypedField {
	private static byte[] fileUidData = { 'F', (byte) 0xAE };

	/**
	 * Two-byte identifier; kind 4 matches TrackNumberField and CueBlockNumberField.
	 */
	public FileUidField() {
		name = "FileUID";
		size = 3;
		data = fileUidData;
		kind = 4;
		
		setChildren(null);
	}
}
