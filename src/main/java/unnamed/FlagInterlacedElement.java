package unnamed;

/**
 * FlagInterlaced element: ID ID, level 4, kind 4.
 */
public final class FlagInterlacedElement extends TypedField {
    public static final byte[] ID = new byte[]{(byte) 0x9A};

    public FlagInterlacedElement() {
        this.name = "FlagInterlaced";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
