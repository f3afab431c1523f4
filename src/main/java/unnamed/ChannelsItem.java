package unnamed;

/**
 * Channels element: ID ID, level 4, kind 4.
 */
public final class ChannelsItem extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x9F};

    public ChannelsItem() {
        this.name = "Channels";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
