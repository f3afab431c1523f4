package unnamed;

/**
 * TargetTypeValue element: ID ID, level 4, kind 4.
 */
public final class TargetTypeValueAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x68, (byte) 0xCA};

    public TargetTypeValueAttribute() {
        this.name = "TargetTypeValue";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
