package unnamed;

/**
 * EBMLReadVersion element: ID idBytes, level 1, kind 4.
 */
public final class EbmlReadVersionElement extends TypedField {
    public static final byte[] idBytes = new byte[]{0x42, (byte) 0xF7};

    public EbmlReadVersionElement() {
        this.name = "EBMLReadVersion";
        this.size = 1;
        this.data = idBytes;
        this.kind = 4;
        this.setChildren(null);
    }
}
