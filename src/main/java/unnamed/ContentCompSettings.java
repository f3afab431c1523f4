/*
 * TypedField preset: name "ContentCompSettings", size 6, the two-byte encodedName as data, kind 2,
 * null children.
 */
package unnamed;

public final class ContentCompSettings extends TypedField
{

	private static byte[] encodedName = {'B', 'U'};

	public ContentCompSettings()
	{
		name = "ContentCompSettings";
		size = 6;
		data = encodedName;
		kind = 2;
		setChildren(null);
	}
}
