package unnamed;

/**
 * SegmentFilename element: ID ID, level 2, kind 7.
 */
public final class TimeAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x73, (byte) 0x84};

    public TimeAttribute() {
        this.name = "SegmentFilename";
        this.size = 2;
        this.data = ID;
        this.kind = 7;
        this.setChildren(null);
    }
}
