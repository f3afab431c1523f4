/*
 * TypedField preset: name "ChapLanguage", size 5, the two-byte encodedName as data, kind 7, null
 * children.
 */
package unnamed;

public final class ChapLanguageSettings extends TypedField
{

	private static byte[] encodedName = {'C', '|'};

	public ChapLanguageSettings()
	{
		name = "ChapLanguage";
		size = 5;
		data = encodedName;
		kind = 7;
		setChildren(null);
	}
}
