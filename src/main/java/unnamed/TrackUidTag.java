/*
 * Defines a leaf TypedField named TrackUID, kind 4, whose data is the shared two-byte signature
 * array.
 */
package unnamed;

public final class TrackUidTag extends TypedField {
	
	public static final byte[] signature = new byte[] { 's', (byte)0xC5 };
	
	public TrackUidTag(){
		super();
		this.name   = "TrackUID";
		this.size   = 3;//总体长度为3
		this.data   = signature;
		this.kind   = 4;
		this.setChildren(null);//叶元素 
	}
}
