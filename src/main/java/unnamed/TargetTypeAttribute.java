/*
 * TypedField named TargetType with size 4, kind 6, a shared two-byte value and no children.
 */
package unnamed;

/**
 * 目标类型属性
 * 
 */
public final class TargetTypeAttribute extends TypedField {

	private static byte[] defaultData = new byte[] { 99, -54 }; // 目标类型的属性值

	/**
	 * 构造函数
	 */
	public TargetTypeAttribute() {
		super();

		name = "TargetType";
		size = 4;
		data = defaultData;
		kind = 6;
		this.setChildren(null);
	}

}
