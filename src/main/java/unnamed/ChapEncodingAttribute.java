package unnamed;

/**
 * ChapCountry element: ID ID, level 5, kind 6.
 */
public final class ChapEncodingAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x43, 0x7E};

    public ChapEncodingAttribute() {
        this.name = "ChapCountry";
        this.size = 5;
        this.data = ID;
        this.kind = 6;
        this.setChildren(null);
    }
}
