/*
 * Reads uncompressed 8-bit pixel rows, one palette index byte per pixel, into the inherited pixel
 * array.
 */
package unnamed;

import java.io.IOException;

public final class UncompressedIndexedBitmap
extends IndexedBitmap {
    @Override
    final void readPixels(BinaryReader reader) throws IOException {
        int rowLength = UncompressedIndexedBitmap.computeRowStride(this.getWidth(), 8);
        for (int y = 0; y < this.getHeight(); ++y) {
            byte[] data = reader.readBytes(rowLength, null);
            int dataPos = 0;
            // Rows are stored bottom-up, so file row y fills image row height-1-y, and padding
            // bytes past width are skipped.
            int sprPos = (this.getHeight() - y - 1) * this.getWidth();
            for (int x = 0; x < this.getWidth(); ++x) {
                this.pixels[sprPos++] = data[dataPos++] & 255;
            }
        }
    }

    public UncompressedIndexedBitmap(DecoderContext settings) {
        super(settings);
    }
}
