package unnamed;

/**
 * FileName element: ID ID, level 3, kind 7.
 */
public final class FileLengthAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x46, 0x6E};

    public FileLengthAttribute() {
        this.name = "FileName";
        this.size = 3;
        this.data = ID;
        this.kind = 7;
        this.setChildren(null);
    }
}
