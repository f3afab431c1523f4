package unnamed;

/**
 * ChapterFlagHidden element: ID ID, level 4, kind 4.
 */
public final class ChapterHiddenFlag extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x98};

    public ChapterHiddenFlag() {
        this.name = "ChapterFlagHidden";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
