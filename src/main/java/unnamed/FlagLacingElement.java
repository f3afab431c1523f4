/*
 * Field descriptor named FlagLacing with a one-byte id, size 3, kind 4 and no child fields.
 */
package unnamed;

public final class FlagLacingElement extends TypedField {
    public static final byte[] FLAG_LACING_ID = new byte[]{(byte) 0x9C};

    public FlagLacingElement() {
        this.name = "FlagLacing";
        this.size = 3;
        this.data = FLAG_LACING_ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
