/*
 * Builds a ChapterDisplay field node of kind 1 with string, language and encoding child fields in
 * that order; each instance's data refers to the same static one-byte array.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Chapter display element with its child element definitions
 */
public final class ChapterDisplayAttribute extends TypedField {

    private static byte[] defaultData = new byte[] {(byte) 0x80};

    public ChapterDisplayAttribute() {
        name = "ChapterDisplay";
        size = 4;
        data = defaultData;
        kind = 1;
        setChildren(new ArrayList<>());
        getChildList().add(new ChapStringAttribute());
        getChildList().add(new ChapLanguageSettings());
        getChildList().add(new ChapEncodingAttribute());
    }
}
