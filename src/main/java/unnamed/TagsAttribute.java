/*
 * TypedField named Tags with size 1, kind 1, a shared four-byte value and a child list holding one
 * new TagGroup.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 标签属性对象，子属性放在一个标签组下面
 */
public final class TagsAttribute extends TypedField {

	/**
	 * 标签的属性值
	 */
	private static byte[] tagsValue = new byte[] { 0x12, 0x54, -0x3d, 0x67 };


	/**
	 * 构造函数
	 */
	public TagsAttribute() {
		super();

		name = "Tags";
		size = 1;
		data = tagsValue;
		kind = 1;
		this.setChildren(new ArrayList());
		this.getChildList().add(new TagGroup());
	}

}
