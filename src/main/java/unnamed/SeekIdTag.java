/*
 * Defines a leaf TypedField named SeekID, kind 2, whose data is the shared two-byte signature
 * array.
 */
package unnamed;

public final class SeekIdTag extends TypedField{

	public static final byte[] signature = new byte[] { 'S', (byte)0xAB }; 
	
	public SeekIdTag(){
		super();
		this.name   = "SeekID";
		this.size   = 3;//总体长度为3
		this.data   = signature;
		this.kind   = 2;
		this.setChildren(null);//叶元素 
	}
	
}
