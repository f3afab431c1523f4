package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Decodes the pixel data of one bitmap described by its DecoderContext.
 */
public abstract class ImageRenderer {
    protected DecoderContext settings;

    public ImageRenderer(DecoderContext settings) {
        this.settings = settings;
    }

    public final int getWidth() {
        return this.settings.getWidth();
    }

    public final int getHeight() {
        return this.settings.getHeight();
    }

    /**
     * The number of palette colours the header gives (0 means the full palette).
     */
    public final int getInnerSize() {
        return this.settings.getColorCount();
    }

    /**
     * Reads the data that follows the header: palette, pixels and mask as the format has them.
     */
    abstract void render(BinaryReader reader) throws IOException;

    public abstract BufferedImage getImage();
}
