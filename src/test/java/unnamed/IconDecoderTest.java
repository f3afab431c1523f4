package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IconDecoderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void info(ByteBuffer b, int w, int h, int bits) {
        b.putInt(40).putInt(w).putInt(h * 2).putShort((short) 1).putShort((short) bits);
        b.putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0);
    }

    @Test
    public void icoWithOneEightAndTwentyFourBitImages() throws Exception {
        ByteBuffer b = ByteBuffer.allocate(2000).order(ByteOrder.LITTLE_ENDIAN);
        int[] offsets = {54, 54 + 40 + 8 + 16, 54 + 40 + 8 + 16 + 40 + 1024 + 8 + 8};
        b.putShort((short) 0).putShort((short) 1).putShort((short) 3);
        int[] bits = {1, 8, 24};
        for (int i = 0; i < 3; i++) {
            b.putInt(0).putShort((short) 1).putShort((short) bits[i]).putInt(0).putInt(offsets[i]);
        }
        // 1 bit, 8x2: palette red, blue; rows bottom-up; the mask hides the bottom-left pixel
        info(b, 8, 2, 1);
        b.putInt(0x00FF0000).putInt(0x000000FF);
        b.put((byte) 0xF0).put(new byte[3]).put((byte) 0x0F).put(new byte[3]);
        b.put((byte) 0x80).put(new byte[3]).put(new byte[4]);
        // 8 bit, 2x2: colour 5 is green
        info(b, 2, 2, 8);
        for (int c = 0; c < 256; c++) {
            b.putInt(c == 5 ? 0x0000FF00 : 0);
        }
        b.put(new byte[]{5, 0, 0, 0, 0, 5, 0, 0}).put(new byte[8]);
        // 24 bit, 4x1: blue, green, red bytes
        info(b, 4, 1, 24);
        b.put(new byte[]{10, 20, 30, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 255}).put(new byte[4]);

        File f = tmp.newFile("favicon.ico");
        FileOutputStream out = new FileOutputStream(f);
        out.write(b.array(), 0, b.position());
        out.close();

        List images = new ImageLoader(f.toURI().toURL()).load();
        assertEquals(3, images.size());
        BufferedImage one = (BufferedImage) images.get(0);
        assertEquals(0xFFFF0000, one.getRGB(0, 0));
        assertEquals(0xFF0000FF, one.getRGB(4, 0));
        assertEquals(0x000000FF, one.getRGB(0, 1));
        assertEquals(0xFFFF0000, one.getRGB(4, 1));
        BufferedImage eight = (BufferedImage) images.get(1);
        assertEquals(0xFF00FF00, eight.getRGB(0, 1));
        assertEquals(0xFF00FF00, eight.getRGB(1, 0));
        assertEquals(0xFF000000, eight.getRGB(0, 0));
        BufferedImage rgb = (BufferedImage) images.get(2);
        assertEquals(0xFF1E140A, rgb.getRGB(0, 0));
        assertEquals(0xFFFF0000, rgb.getRGB(3, 0));
    }
}
