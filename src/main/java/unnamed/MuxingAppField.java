package unnamed;

/**
 * MuxingApp element: ID ID, level 2, kind 7.
 */
public final class MuxingAppField extends TypedField {
    public static final byte[] ID = new byte[]{0x4D, (byte) 0x80};

    public MuxingAppField() {
        this.name = "MuxingApp";
        this.size = 2;
        this.data = ID;
        this.kind = 7;
        this.setChildren(null);
    }
}
