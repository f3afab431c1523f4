package unnamed;

/**
 * TagTrackUID element: ID ID, level 4, kind 4.
 */
public final class TrackUIDAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x63, (byte) 0xC5};

    public TrackUIDAttribute() {
        this.name = "TagTrackUID";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
