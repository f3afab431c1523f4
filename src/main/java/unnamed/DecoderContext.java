package unnamed;

import java.io.IOException;

/**
 * The BITMAPINFOHEADER of an icon image. The stored height covers the picture and its AND mask,
 * so the picture height is half of it.
 */
public final class DecoderContext {
    private final int width;
    private final int height;
    private final int bitCount;
    private final int colorCount;

    /**
     * Reads the 40-byte header at the reader's position (little-endian).
     */
    public DecoderContext(BinaryReader reader) throws IOException {
        long headerSize = reader.readLong();
        this.width = (int) reader.readLong();
        this.height = (int) reader.readLong() / 2;
        reader.readInt(); // planes
        this.bitCount = reader.readInt();
        reader.readLong(); // compression
        reader.readLong(); // image size
        reader.readLong(); // horizontal resolution
        reader.readLong(); // vertical resolution
        this.colorCount = (int) reader.readLong();
        reader.readLong(); // important colours
        // a longer header has fields this decoder does not use
        reader.seek(reader.getPosition() + headerSize - 40);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getBitCount() {
        return this.bitCount;
    }

    public int getColorCount() {
        return this.colorCount;
    }
}
