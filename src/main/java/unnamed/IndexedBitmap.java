/*
 * Decodes palette-based bitmaps. render reads the color table, lets the subclass fill the pixels
 * array with palette indexes, then reads a transparency mask, and getImage combines all three into
 * an ARGB image. Subclasses supply readPixels, which must store one index per pixel in row-major
 * order at y*width+x.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;

public abstract class IndexedBitmap
extends ImageRenderer {
    private Color[] palette;
    /**
     * Field initializers run after the superclass constructor, so getWidth and getHeight must
     * already be valid by then.
     */
    protected int[] pixels = new int[this.getWidth() * this.getHeight()];
    private TransparencyMask transparencyMask;

    @Override
    final void render(BinaryReader reader) throws IOException {
        // The palette holds at least 2^bitCount entries; e.g. bitCount 4 with an inner size of 3
        // gives 16 entries.
        int colorCount = this.computePaletteSize();
        this.palette = new Color[colorCount];
        for (int i = 0; i < colorCount; ++i) {
            // Each entry is four shorts in blue, green, red order; the fourth is read and dropped
            // to stay aligned with the next entry.
            short b = reader.readShort();
            short g = reader.readShort();
            short r = reader.readShort();
            reader.readShort();
            this.palette[i] = new Color(r, g, b);
        }
        this.readPixels(reader);
        this.transparencyMask = new TransparencyMask(this.settings);
        this.transparencyMask.read(reader);
    }

    abstract void readPixels(BinaryReader reader) throws IOException;

    private int computePaletteSize() {
        return this.getInnerSize() < 1 << this.settings.getBitCount() ? 1 << this.settings.getBitCount() : this.getInnerSize();
    }

    /**
     * Rounds a row's byte length up to a multiple of four; e.g. width 10 at 8 bits gives 10 bytes,
     * padded to 12.
     */
    protected static int computeRowStride(int width, int bitCount) {
        int row = (int)Math.ceil((double)width * ((double)bitCount / 8.0));
        if ((row & 3) != 0) {
            row = (row & -4) + 4;
        }
        return row;
    }

    @Override
    public final BufferedImage getImage() {
        BufferedImage img = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < this.getHeight(); ++y) {
            for (int x = 0; x < this.getWidth(); ++x) {
                int rgb;
                int colorIndex = this.getPixelIndex(x, y);
                if (colorIndex >= this.computePaletteSize()) {
                    throw new IllegalArgumentException(new StringBuffer().append("Color index out of range: is ").append(colorIndex).append(", max. ").append(this.computePaletteSize()).toString());
                }
                // Opaque pixels get alpha forced to 0xFF and other pixels get alpha cleared to
                // zero, keeping the palette's RGB.
                if (this.transparencyMask.isOpaque(x, y)) {
                    rgb = this.palette[colorIndex].getRGB() | -16777216;
                } else {
                    rgb = this.palette[colorIndex].getRGB() & 16777215;
                }
                img.setRGB(x, y, rgb);
            }
        }
        return img;
    }

    public final int getPixelIndex(int x, int y) {
        return this.pixels[y * this.getWidth() + x];
    }

    public IndexedBitmap(DecoderContext settings) {
        super(settings);
    }
}
