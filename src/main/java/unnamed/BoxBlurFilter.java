package unnamed;

import java.awt.image.BufferedImage;

/**
 * A quick Gaussian blur which uses box blur passes.
 */
public final class BoxBlurFilter
    extends AbstractImageOp
{

    private int horizontalRadius = 2;
    
    private int verticalRadius = 2;
    
    private int iterations = 2;

    public BoxBlurFilter() {
    }

    /**
     * Radii are rounded to whole pixels, e.g. 1.67 gives 2.
     */
    public BoxBlurFilter(float horizontalRadius, float verticalRadius, int iterations) {
        this.horizontalRadius = Math.round(horizontalRadius);
        this.verticalRadius = Math.round(verticalRadius);
        this.iterations = iterations;
    }

    /**
     * @param src image to blur
     * @param dest destination image
     */
    @Override
    public final BufferedImage filter(BufferedImage src, BufferedImage dest) {
        int width = src.getWidth();
        int height = src.getHeight();

        if (dest == null) dest = createCompatibleDestImage(src, null);

        // The two buffers alternate. Each pass reads one and writes the other transposed, so the
        // second pass (width and height swapped) blurs the columns and leaves the result back in
        // inPixels, upright.
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        getPixels(src, 0, 0, width, height, inPixels);
        // Each iteration is one horizontal and one vertical box blur; repeating them approximates
        // a Gaussian.
        for (int i = 0; i < this.iterations; i++) {
            blurPass(inPixels, outPixels, width, height, this.horizontalRadius);
            blurPass(outPixels, inPixels, height, width, this.verticalRadius);
        }
        setPixels(dest, 0, 0, width, height, inPixels);
        return dest;
    }

    /**
     * Blurs each row and writes the result transposed.
     *
     * @param src
     * @param dst
     * @param width
     * @param height
     * @param radius
     */
    private static void blurPass(int[] src, int[] dst, int width, int height,
        int radius)
    {
        int lastPixel = width - 1;
        // The window length, for example 5 for radius 2.
        int windowSize = (radius * 2) + 1;
        /// Create new LUT
        int[] divide = new int[windowSize*256];
        // The table divides a channel sum by windowSize. Sums run from 0 to 255*windowSize, which
        // fits in windowSize*256 entries; for example sum 1000 with windowSize=5 gives 200.
        for (int n = 0; n < windowSize*256; n++) divide[n] = n / windowSize;
        int inIndex = 0;
        int a;
        int r;
        int g;
        int b;
        for (int y = 0; y < height; y++) {
            int outIndex = y;
            a = r = g = b = 0;
            // Indexes are clamped to the row, so edge pixels repeat: the first window counts pixel
            // 0 radius+1 times.
            for (int x = -radius; x <= radius; x++) {
                int c = src[inIndex + KeyValueColor.clamp(x, 0, 
                    lastPixel)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int x = 0; x < width; x++) {
                dst[outIndex] = divide[a] << 24 | divide[r] << 16 | divide[g] << 8 | divide[b];
                // This slides the window by adding the pixel entering on the right and dropping
                // the one leaving on the left, both clamped to the row.
                int addIndex = x + radius + 1;
                if (addIndex > lastPixel) addIndex = lastPixel;
                int subIndex = x - radius;
                if (subIndex < 0) subIndex = 0;
                int sub = src[inIndex + subIndex];
                int add = src[inIndex + addIndex];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add & 0xff0000) - (sub & 0xff0000)) >> 16;
                g += ((add & 0xff00) - (sub & 0xff00)) >> 8;
                b += (add & 0xff) - (sub & 0xff);
                // This is the transposed write: the output column is the input row.
                outIndex += height;
            }
            inIndex += width;
        }
    }

    @Override
    public final String toString() {
        return "Blur/Box Blur...";
    }

}
