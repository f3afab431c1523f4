/*
 * Fixed field descriptor named CodecName: size 3, kind 6, no children, with the shared three-byte
 * magic array as its data.
 */
package unnamed;

/**
 * 编码名称格式。
 * 
 */
public final class CodecNameFormat extends TypedField {
	/**
	 * 魔数字节。
	 */
	public static final byte[] magicBytes = new byte[] {'%', (byte)0x86
			, (byte)0x88};

	/**
	 * 默认构造函数。
	 */
	public CodecNameFormat() {
		this.name = "CodecName";
		this.size = 3;
		this.data = CodecNameFormat.magicBytes;
		this.kind = 6;
		this.setChildren(null);
	}
}
