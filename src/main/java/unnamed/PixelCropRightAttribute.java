package unnamed;

/**
 * PixelCropRight element: ID ID, level 4, kind 4.
 */
public final class PixelCropRightAttribute extends TypedField {
    public static final byte[] ID = new byte[]{0x54, (byte) 0xDD};

    public PixelCropRightAttribute() {
        this.name = "PixelCropRight";
        this.size = 4;
        this.data = ID;
        this.kind = 4;
        this.setChildren(null);
    }
}
