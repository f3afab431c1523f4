package unnamed;

import java.util.ArrayList;

public final class BlockGroupBox
        extends TypedField {

    private static byte[] flagsBytes = {(byte) 0xa0};

    /**
     * The child list is set before the adds, and children keep this fixed order: setting,
     * reference, duration.
     */
    public BlockGroupBox() {
        name = "BlockGroup";
        size = 2;
        data = flagsBytes;
        kind = 1;

        ArrayList<TypedField> children = new ArrayList<TypedField>();
        setChildren(children);
        getChildList().add(new BlockSetting());
        getChildList().add(new ReferenceBlockField());
        getChildList().add(new BlockDurationItem());

    }

}
