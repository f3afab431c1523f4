package unnamed;

import java.io.IOException;

/**
 * The 1-bit AND mask of an icon image: a set bit marks a transparent pixel. Rows are stored
 * bottom-up, each padded to a multiple of 4 bytes.
 */
public final class TransparencyMask {
    private final DecoderContext context;
    private byte[][] rows;

    public TransparencyMask(DecoderContext context) {
        this.context = context;
    }

    public void read(BinaryReader reader) throws IOException {
        int stride = IndexedBitmap.computeRowStride(this.context.getWidth(), 1);
        this.rows = new byte[this.context.getHeight()][];
        for (int line = 0; line < this.context.getHeight(); line++) {
            this.rows[this.context.getHeight() - 1 - line] = reader.readBytes(stride, null);
        }
    }

    public boolean isOpaque(int x, int y) {
        return (this.rows[y][x / 8] & (128 >> (x % 8))) == 0;
    }
}
