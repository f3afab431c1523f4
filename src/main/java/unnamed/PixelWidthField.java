/*
 * Typed field preset with the name PixelWidth, size 4, kind 4 and default data bytes.
 */
package unnamed;

public final class PixelWidthField extends TypedField {

    public static final byte[] defaultBytes = new byte[] {(byte) 0xB0};
    /**
     * -1 until set; held apart from the data bytes and never derived from them.
     */
    private long pixelWidth = -1;
    public PixelWidthField() {
        this.name = "PixelWidth";
        this.size = 4;
        this.data = defaultBytes;
        this.kind = 4;
        this.setChildren(null);
    }

    public final long getPixelWidth() {
        return pixelWidth;
    }

    public final void setPixelWidth(long value) {
        this.pixelWidth = value;
    }
}
