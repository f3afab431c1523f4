package unnamed;

/**
 * DocTypeVersion element: ID idBytes, level 1, kind 4.
 */
public final class DocTypeVersionElement extends TypedField {
    public static final byte[] idBytes = new byte[]{0x42, (byte) 0x87};

    public DocTypeVersionElement() {
        this.name = "DocTypeVersion";
        this.size = 1;
        this.data = idBytes;
        this.kind = 4;
        this.setChildren(null);
    }
}
