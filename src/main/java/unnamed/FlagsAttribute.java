package unnamed;

/**
 * WritingApp element: ID ID, level 2, kind 7.
 */
public final class FlagsAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x57, 0x41};

    public FlagsAttribute() {
        this.name = "WritingApp";
        this.size = 2;
        this.data = ID;
        this.kind = 7;
        this.setChildren(null);
    }
}
