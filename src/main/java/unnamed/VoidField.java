package unnamed;

/**
 * Void element: ID SIGNATURE, level 1, kind 2.
 */
public final class VoidField extends TypedField {
    public static final byte[] SIGNATURE = new byte[]{(byte) 0xEC};

    public VoidField() {
        this.name = "Void";
        this.size = 1;
        this.data = SIGNATURE;
        this.kind = 2;
        this.setChildren(null);
    }
}
