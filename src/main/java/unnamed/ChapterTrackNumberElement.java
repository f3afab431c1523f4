/*
 * Sets up a field named ChapterAtomChapterTrackNumber with size 5, kind 4, no children, and a
 * shared one-byte array as its data.
 */
package unnamed;

public final class ChapterTrackNumberElement extends TypedField {
    private static byte[] defaultId = new byte[]{-119};

    public ChapterTrackNumberElement() {
        this.name = "ChapterAtomChapterTrackNumber";
        this.size = 5;
        this.data = defaultId;
        this.kind = 4;
        this.setChildren(null);
    }
}
