package unnamed;

/**
 * SegmentFamily element: ID ID, level 2, kind 2.
 */
public final class IgnoredElement extends TypedField {
    public static final byte[] ID = new byte[]{0x44, 0x44};

    public IgnoredElement() {
        this.name = "SegmentFamily";
        this.size = 2;
        this.data = ID;
        this.kind = 2;
        this.setChildren(null);
    }
}
