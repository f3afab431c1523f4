package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class BoxBlurFilterTest {

    @Test
    public void blurSpreadsASinglePointAndKeepsAFlatImage() {
        BufferedImage src = new BufferedImage(9, 9, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 9; x++) {
                src.setRGB(x, y, 0xFF000000);
            }
        }
        src.setRGB(4, 4, 0xFFFFFFFF);
        BufferedImage out = new BoxBlurFilter().filter(src, null);
        int centre = out.getRGB(4, 4) & 0xFF;
        int near = out.getRGB(5, 4) & 0xFF;
        assertTrue(centre > 0 && centre < 255);
        assertTrue(near > 0 && near <= centre);
        assertEquals(0xFF, (out.getRGB(0, 0) >>> 24));
        assertEquals(0, out.getRGB(0, 0) & 0xFF);
    }
}
