package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;

public final class BmpDecoder extends PixelBuffer {

    public BmpDecoder(DecoderContext context) {
        super(context);
    }

    @Override
    final void readPixels(BinaryReader reader) throws IOException {
        int offset, pixel;
        for (int y = 0; y < getHeight(); y++) {
            byte[] buf = reader.readBytes(getWidth() * 3, null);
            pixel = 0;
            // Rows arrive bottom-up, so source row y fills image row height - y - 1.
            offset = (getHeight() - y - 1) * getWidth();
            for (int x = 0; x < getWidth(); x++) {
                // Each pixel is three bytes in blue, green, red order; e.g. hex 10 20 30 gives
                // 0x302010.
                int blue = buf[pixel++] & 0xFF;
                int green = (buf[pixel++] & 0xFF) << 8;
                int red = (buf[pixel++] & 0xFF) << 16;
                pixels[offset++] = red + green + blue;
            }
        }
    }

    @Override
    public BufferedImage getImage() {
        BufferedImage image = new BufferedImage(getWidth(), getHeight(),
                                      BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, getWidth(), getHeight(), pixels, 0, getWidth());
        return image;
    }
}
