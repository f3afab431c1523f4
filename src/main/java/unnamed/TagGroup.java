/*
 * Builds a two-byte field named "Tag" of kind 1. Every instance shares one static byte array as
 * its data and starts with two children: a TargetsPane followed by a TagValue.
 */
package unnamed;

import java.util.ArrayList;

public final class TagGroup extends TypedField {
    private static byte[] tagBytes = new byte[]{115, 115};

    public TagGroup() {
        this.name = "Tag";
        this.size = 2;
        this.data = tagBytes;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new TargetsPane());
        this.getChildList().add(new TagValue());
    }
}
