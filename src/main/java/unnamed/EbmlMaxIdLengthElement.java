package unnamed;

/**
 * EBMLMaxIDLength element: ID idBytes, level 1, kind 4.
 */
public final class EbmlMaxIdLengthElement extends TypedField {
    public static final byte[] idBytes = new byte[]{0x42, (byte) 0xF2};

    public EbmlMaxIdLengthElement() {
        this.name = "EBMLMaxIDLength";
        this.size = 1;
        this.data = idBytes;
        this.kind = 4;
        this.setChildren(null);
    }
}
