/*
 * Defines a leaf TypedField named PixelHeight whose data references the shared one-byte signature
 * array, and carries a height that stays -1 until setHeight is called.
 */
package unnamed;

public final class PixelHeightTag extends TypedField{
	
	public static final byte[] signature = new byte[] { (byte)0xBA };
	private long height = -1L;
	
	public PixelHeightTag(){
		super();
		this.name   = "PixelHeight";
		this.size   = 4;//总体长度为4
		this.data   = signature;
		this.kind   = 4;
		this.setChildren(null);//叶元素 
	}

	public final long getHeight() {
		return height;
	}

	public final void setHeight(long h) {
		height = h;
	}

}
