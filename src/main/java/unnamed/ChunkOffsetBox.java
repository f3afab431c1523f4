package unnamed;

/**
 * DisplayUnit element: ID ID, level 4, kind 4.
 */
public final class ChunkOffsetBox extends TypedField {
    public static final byte[] ID = new byte[]{0x54, (byte) 0xB2};

    public ChunkOffsetBox() {
        this.name = "DisplayUnit";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
