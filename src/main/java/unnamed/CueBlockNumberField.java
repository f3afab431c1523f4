package unnamed;

public final class CueBlockNumberField extends TypedField {
	private static byte[] cueBlockNumberData = {'S', 'x'};
	/**
	 * Two-byte identifier; kind 4 matches TrackNumberField and FileUidField.
	 */
	public CueBlockNumberField(){
		name = "CueBlockNumber";
		size = 4;
		data = cueBlockNumberData;
		kind = 4;
		
		setChildren(null);
	}
}
