/*
 * Typed field preset named FileDescription, of kind 6 and size 3, holding fixed two-byte content
 * and no children.
 */
package unnamed;

public final class FileDescriptionConfig extends TypedField {
	private static byte[] DESCRIPTION_CONTENT = {70, 126}; // "F~"

	public FileDescriptionConfig() {
		name = "FileDescription";
		size = 3;
		data = DESCRIPTION_CONTENT;
		kind = 6;
		setChildren(null);
	}
}
