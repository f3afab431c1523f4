package unnamed;

/**
 * TagChapterUID element: ID ID, level 4, kind 4.
 */
public final class ChapterUidTag extends TypedField {
    public static final byte[] ID = new byte[]{0x63, (byte) 0xC4};

    public ChapterUidTag() {
        this.name = "TagChapterUID";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
