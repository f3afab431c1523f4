package unnamed;

/**
 * SeekPosition element: ID DEFAULT_DATA, level 3, kind 4.
 */
public final class SeekPositionAttribute extends TypedField {
    public static final byte[] DEFAULT_DATA = new byte[]{0x53, (byte) 0xAC};

    public SeekPositionAttribute() {
        this.name = "SeekPosition";
        this.size = 3;
        this.data = DEFAULT_DATA;
        this.kind = 4;
        this.setChildren(null);
    }
}
