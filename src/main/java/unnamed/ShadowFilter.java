package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Makes a drop shadow of an image: its alpha in one colour and opacity, blurred over size pixels.
 * The shadow is size pixels larger than the image on each side.
 */
public final class ShadowFilter {

    private final int size;
    private final float opacity;
    private final Color color;

    public ShadowFilter(int size, float opacity, Color color) {
        this.size = size;
        this.opacity = opacity;
        this.color = color;
    }

    public final BufferedImage createShadow(BufferedImage image) {
        int w = image.getWidth() + size * 2;
        int h = image.getHeight() + size * 2;
        BufferedImage shadow = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int rgb = color.getRGB() & 0x00FFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int a = (int) (((image.getRGB(x, y) >>> 24) & 0xFF) * opacity);
                shadow.setRGB(x + size, y + size, (a << 24) | rgb);
            }
        }
        if (size <= 0) {
            return shadow;
        }
        return new BoxBlurFilter(size / 2f, size / 2f, 3).filter(shadow, null);
    }
}
