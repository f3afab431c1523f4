package unnamed;

/**
 * ChapterTimeStart element: ID ID, level 4, kind 4.
 */
public final class ChapterTimeStartField extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x91};

    public ChapterTimeStartField() {
        this.name = "ChapterTimeStart";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
