package unnamed;

/**
 * ChapterTimeEnd element: ID ID, level 4, kind 4.
 */
public final class ChapterTimeEndField extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x92};

    public ChapterTimeEndField() {
        this.name = "ChapterTimeEnd";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
