package unnamed;

/**
 * EditionFlagHidden element: ID ID, level 3, kind 4.
 */
public final class EditionTitleElement extends TypedField {
    public static final byte[] ID = new byte[]{0x45, (byte) 0xBD};

    public EditionTitleElement() {
        this.name = "EditionFlagHidden";
        this.size = 3;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
