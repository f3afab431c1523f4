package unnamed;

/**
 * SegmentUID element: ID ID, level 2, kind 2.
 */
public final class ChannelAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x73, (byte) 0xA4};

    public ChannelAttribute() {
        this.name = "SegmentUID";
        this.size = 2;
        this.data = ID;
        this.kind = 2;
        this.setChildren(null);
    }
}
