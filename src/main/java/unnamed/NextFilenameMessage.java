package unnamed;

public final class NextFilenameMessage extends TypedField{

	public NextFilenameMessage(){
		this.name = "NextFilename";
		this.size = 2;
		this.data = defaultPayload;
		this.kind = 6;
		this.setChildren(null);
	}
	
	public static final byte[] defaultPayload = new byte[]{(byte)'>',(byte)0x83,(byte)0xbb};
}
