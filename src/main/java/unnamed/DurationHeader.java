package unnamed;

/**
 * Marks a duration stored in the Void element that opens a Segment: the Void ID with a two-byte
 * size, then HEADER_PREFIX, then the duration in milliseconds as an 8-byte big-endian value.
 * The marker bytes are not given anywhere in the code; the ASCII text "duration" stands in.
 */
public final class DurationHeader {
    public static final byte[] HEADER_ID = VoidField.SIGNATURE;
    public static final byte[] HEADER_PREFIX = new byte[]{'d', 'u', 'r', 'a', 't', 'i', 'o', 'n'};

    private DurationHeader() {
    }
}
