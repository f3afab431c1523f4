/*
 * Fixed field definition named CueTrack, four bytes in size, identified by a one-byte marker, of
 * kind 4, without child fields.
 */
package unnamed;

/** 
 * <b>CueTrack 字段的定义类</b>
 */
public final class CueTrackDefinition extends TypedField {
	
	/** <b>字段的标识字节</b> */
	private static byte[] marker = { (byte) 0xf7 };
	
	/**
	 * 构造方法，设置字段的名称、大小、标识与类型
	 */
    public CueTrackDefinition() {
        
    	name = "CueTrack";
        size = 4;
        data = marker;
        kind = 4; 
    	this.setChildren(null);
    }
    
}
