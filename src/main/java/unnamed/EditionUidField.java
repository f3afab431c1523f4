package unnamed;

/**
 * EditionUID element: ID ID, level 3, kind 4.
 */
public final class EditionUidField extends TypedField {
    public static final byte[] ID = new byte[]{0x45, (byte) 0xBC};

    public EditionUidField() {
        this.name = "EditionUID";
        this.size = 3;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
