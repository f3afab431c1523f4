package unnamed;

/**
 * BlockDuration element: ID ID, level 3, kind 4.
 */
public final class BlockDurationItem extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x9B};

    public BlockDurationItem() {
        this.name = "BlockDuration";
        this.size = 3;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
