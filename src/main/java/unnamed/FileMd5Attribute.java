package unnamed;

/**
 * FileMimeType element: ID ID, level 3, kind 6.
 */
public final class FileMd5Attribute extends TypedField {
    public static final byte[] ID = new byte[]{0x46, 0x60};

    public FileMd5Attribute() {
        this.name = "FileMimeType";
        this.size = 3;
        this.data = ID;
        this.kind = 6;
        this.setChildren(null);
    }
}
