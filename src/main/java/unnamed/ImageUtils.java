package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Conversions between icons and ARGB images.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static BufferedImage toBufferedImage(ImageIcon icon) {
        BufferedImage img = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.drawImage(icon.getImage(), 0, 0, null);
        g.dispose();
        return img;
    }

    public static ImageIcon toImageIcon(BufferedImage image) {
        return new ImageIcon(image);
    }

    /**
     * @return the image at half opacity
     */
    public static ImageIcon toDimmedImageIcon(BufferedImage image) {
        BufferedImage img = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setComposite(AlphaComposite.SrcOver.derive(0.5f));
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return new ImageIcon(img);
    }
}
