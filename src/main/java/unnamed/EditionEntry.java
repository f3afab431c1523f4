/*
 * Defines a typed container element with a fixed two-byte signature and kind 1. Its child list is
 * created holding five child element types in a fixed order.
 */
package unnamed;

import java.util.ArrayList;

public final class EditionEntry extends unnamed.TypedField {
    private static byte[] SIGNATURE = new byte[]{69, -71};

    public EditionEntry() {
        name = "EditionEntry";
        size = 2;
        data = SIGNATURE;
        kind = 1;
        setChildren(new ArrayList());
        getChildList().add(new EditionUidField());
        getChildList().add(new EditionTitleElement());
        getChildList().add(new EditionFlagConfig());
        getChildList().add(new EditionFlagOrderedElement());
        getChildList().add(new ChapterAtomBox());
    }
}
