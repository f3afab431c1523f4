/*
 * TypedField named CodecID with size 3, kind 7, a shared one-byte value and no children.
 */
package unnamed;

/**
 * 编码ID属性
 *
 */
public final class CodecIdAttribute extends TypedField {

	public static final byte[] codecIdValue = { -122 };

	/**
	 * 构造函数
	 */
	public CodecIdAttribute() {
		super();

		name = "CodecID";
		size = 3;
		data = codecIdValue;
		kind = 7;
		this.setChildren(null);
	}

}
