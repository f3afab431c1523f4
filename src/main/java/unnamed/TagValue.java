package unnamed;

import java.util.ArrayList;

/**
 * SimpleTag element: ID ID, level 3, kind 1.
 */
public final class TagValue extends TypedField {
    public static final byte[] ID = new byte[]{0x67, (byte) 0xC8};

    public TagValue() {
        this.name = "SimpleTag";
        this.size = 3;
        this.data = ID;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new TagStringTag());
        this.getChildList().add(new SimpleTagBinaryTag());
        this.getChildList().add(new OriginalTag());
    }
}
