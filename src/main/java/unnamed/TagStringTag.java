/*
 * Defines the TagString field: kind 6, size 4, with no child list.
 */
package unnamed;

public final class TagStringTag extends TypedField
{
	/**
	 * tagstring
	 */
	private static byte tagBytes[] = new byte[] { 0x44,
			-121 };

	public TagStringTag() {
		name = "TagString";
		size = 4;
		data = tagBytes;
		kind = 6;
		setChildren(null);
	}
}
