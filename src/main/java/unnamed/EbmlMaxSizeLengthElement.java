package unnamed;

/**
 * EBMLMaxSizeLength element: ID idBytes, level 1, kind 4.
 */
public final class EbmlMaxSizeLengthElement extends TypedField {
    public static final byte[] idBytes = new byte[]{0x42, (byte) 0xF3};

    public EbmlMaxSizeLengthElement() {
        this.name = "EBMLMaxSizeLength";
        this.size = 1;
        this.data = idBytes;
        this.kind = 4;
        this.setChildren(null);
    }
}
