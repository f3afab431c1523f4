package unnamed;

/**
 * ContentEncoding element: ID ID, level 4, kind 1.
 */
public final class ContentEncodingElement extends TypedField {
    public static final byte[] ID = new byte[]{0x62, 0x40};

    public ContentEncodingElement() {
        this.name = "ContentEncoding";
        this.size = 4;
        this.data = ID;
        this.kind = 1;
        this.setChildren(null);
    }
}
