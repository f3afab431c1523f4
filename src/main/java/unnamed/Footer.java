package unnamed;

/**
 * TimecodeScale element of SegmentInfo: nanoseconds per timecode tick, 1000000 when the file
 * does not give it.
 */
public final class Footer extends TypedField {
    public static final byte[] ID = new byte[]{0x2A, (byte) 0xD7, (byte) 0xB1};
    private long value = 1000000L;

    public Footer() {
        this.name = "TimecodeScale";
        this.size = 2;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }

    public final long getValue() {
        return this.value;
    }

    public final void setValue(long value) {
        this.value = value;
    }
}
