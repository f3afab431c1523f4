package unnamed;

public final class TrackNumberField extends TypedField {
	public final static byte[] trackNumberData = {(byte)0xd7};
	/**
	 * The identifier is one byte long, and size is set separately from it.
	 */
	public TrackNumberField(){
		name = "TrackNumber";
		size = 3;
		data = trackNumberData;
		kind = 4;
		
		setChildren(null);
	}
}
