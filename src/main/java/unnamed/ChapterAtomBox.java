/*
 * Describes the ChapterAtom field as a TypedField with size 3, kind 1 and a shared one-byte
 * payload. Its child list is filled with nine chapter sub-fields in a fixed order.
 */
package unnamed;

import java.util.ArrayList;

public final class ChapterAtomBox extends TypedField {
    private static byte[] payload;
    static {
        ChapterAtomBox.payload = new byte[] { -74 };
    }

    public ChapterAtomBox() {
        this.name = "ChapterAtom";
        this.size = 3;
        // Every instance points at the same static array, so a change to one instance's data bytes
        // shows in all of them.
        this.data = ChapterAtomBox.payload;
        this.kind = 1;
        this.setChildren(new ArrayList<TypedField>());
        this.getChildList().add(new ChapterUidElement());
        this.getChildList().add(new ChapterTimeStartField());
        this.getChildList().add(new ChapterTimeEndField());
        this.getChildList().add(new ChapterHiddenFlag());
        this.getChildList().add(new ChapterFlagSetting());
        this.getChildList().add(new ChapterSegmentUidElement());
        this.getChildList().add(new ChapterSegmentUidTag());
        this.getChildList().add(new ChapterTracksTag());
        this.getChildList().add(new ChapterDisplayAttribute());
    }
}
