package unnamed;

/**
 * ChapString element: ID ID, level 5, kind 7.
 */
public final class ChapStringAttribute extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x85};

    public ChapStringAttribute() {
        this.name = "ChapString";
        this.size = 5;
        this.data = ID;
        this.kind = 7;
        this.setChildren(null);
    }
}
