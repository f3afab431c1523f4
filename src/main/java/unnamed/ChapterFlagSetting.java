/*
 * Sets up a TypedField named ChapterFlagEnabled with size 4, kind 4, KEY_BYTES as data and no
 * children.
 */
package unnamed;

public final class ChapterFlagSetting extends TypedField {
	// 0x4598
	private static byte[] KEY_BYTES = new byte[] { 0x45, (byte) 0x98 };

	public ChapterFlagSetting() {
		this.name = "ChapterFlagEnabled";
		this.size = 4;
		this.data = KEY_BYTES;
		this.kind = 4;
		setChildren(null);
	}
}
