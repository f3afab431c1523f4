package unnamed;

/**
 * DateUTC element: ID ID, level 2, kind 2.
 */
public final class ContentAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x44, 0x61};

    public ContentAttribute() {
        this.name = "DateUTC";
        this.size = 2;
        this.data = ID;
        this.kind = 2;
        this.setChildren(null);
    }
}
