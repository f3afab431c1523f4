/*
 * Defines a leaf TypedField named PrevUID, kind 2, whose data is the shared three-byte signature
 * array.
 */
package unnamed;

public final class PrevUidTag extends TypedField{
	
	public static final byte[] signature = new byte[] { '<', (byte)0xB9, '#' };
	
	public PrevUidTag(){
		super();
		this.name   = "PrevUID";
		this.size   = 2;//总体长度为2
		this.data   = signature;
		this.kind   = 2;
		this.setChildren(null);//叶元素 
	}

}
