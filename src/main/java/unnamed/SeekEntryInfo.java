package unnamed;

import java.util.ArrayList;

/**
 * Seek element: ID magic, level 2, kind 1.
 */
public final class SeekEntryInfo extends TypedField {
    public static final byte[] magic = new byte[]{0x4D, (byte) 0xBB};

    public SeekEntryInfo() {
        this.name = "Seek";
        this.size = 2;
        this.data = magic;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new SeekIdTag());
        this.getChildList().add(new SeekPositionAttribute());
    }
}
