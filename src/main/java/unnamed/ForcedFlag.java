package unnamed;

/**
 * 强制标记
 */
public final class ForcedFlag extends TypedField {

	public static final byte[] flagMarker = new byte[] {
		(byte) 0x55, (byte) 0xAA
	};
	
	/**
	 * Fixed field: name, size, data and kind are set here, with no children.
	 */
	public ForcedFlag() {
		super();
		
		// 名称
    	name = "FlagForced";
    	// 长度
    	size = 3;
    	// 数据
    	data = flagMarker;
    	// 标记类型
    	kind = 4;
    	super.setChildren(null);
    }
	
}
