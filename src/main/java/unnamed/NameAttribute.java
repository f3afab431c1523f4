package unnamed;

/**
 * PrevFilename element: ID ID, level 2, kind 7.
 */
public final class NameAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x3C, (byte) 0x83, (byte) 0xAB};

    public NameAttribute() {
        this.name = "PrevFilename";
        this.size = 2;
        this.data = ID;
        this.kind = 7;
        this.setChildren(null);
    }
}
