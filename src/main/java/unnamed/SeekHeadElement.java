/*
 * Field descriptor named SeekHead with a four-byte id, size 1 and kind 1.
 */
package unnamed;

import java.util.ArrayList;

public final class SeekHeadElement extends TypedField {
    public static final byte[] SEEK_HEAD_ID = new byte[]{0x11, 0x4D, (byte) 0x9B, 0x74};

    public SeekHeadElement() {
        this.name = "SeekHead";
        this.size = 1;
        this.data = SEEK_HEAD_ID;
        this.kind = 1;
        //seekHead下面的Seek可以有多个
        this.setChildren(new ArrayList());
        // The child list starts with a single SeekEntryInfo descriptor.
        this.getChildList().add(new SeekEntryInfo());
    }
}
