package unnamed;

public final class ChapterUidElement extends TypedField {
    private static byte[] idBytes;
    
    /**
     * Fixed name, size 4 and kind 4, with no child elements.
     */
    public ChapterUidElement() {
        this.name = "ChapterUID";
        this.size = 4;
        this.data = ChapterUidElement.idBytes;
        this.kind = 4;
        this.setChildren(null);
    }
    
    static {
        ChapterUidElement.idBytes = new byte[] { 115, -60 };
    }
}
