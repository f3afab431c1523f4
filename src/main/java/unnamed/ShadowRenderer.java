/*
 * Paints a soft black drop shadow around a rectangle by stretching pre-blurred tiles. Each of the
 * two shared renderers, at opacity 0.5 and 0.4, builds its eight corner and edge tiles once on
 * first use and keeps them in its cache. The static methods pick a renderer and paint the shadow
 * for a box from (0, 0) to the given width and height.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.util.HashMap;
import java.util.Map;

public final class ShadowRenderer {

    /**
     * Keyed by shadowSize, which is final, so each renderer holds exactly one tile map.
     */
    private final Map cache = new HashMap();
    private final Color shadowColor = Color.black;
    private final int shadowSize;
    private final float opacity;
    private final int cornerRadius;
    /**
     * Read by the constructor, so it must stay declared above the two instances; static fields
     * initialize in textual order, and moved below them it would still be 0, giving shadowSize 5
     * instead of 15.
     */
    public static int baseShadowSize = 10;
    private static ShadowRenderer strongShadow = new ShadowRenderer(0.5f);
    private static ShadowRenderer lightShadow = new ShadowRenderer(0.4f);

    private ShadowRenderer(float opacity)
    {
        // With baseShadowSize at 10 this is 15, the width of the shadow band and of the blur
        // kernel.
        shadowSize = baseShadowSize + 5;
        this.opacity = opacity;
        cornerRadius = 20;
    }

    public static void paintStrongShadow(Graphics g, int width, int height)
    {
        strongShadow.paintShadowBox(g, 0, 0, width, height);
    }

    public static void paintLightShadow(Graphics g, int width, int height)
    {
        lightShadow.paintShadowBox(g, 0, 0, width, height);
    }

    public static void paintShadow(Graphics g, int width, int height, boolean strong)
    {
        if(strong)
            ShadowRenderer.paintStrongShadow(g, width, height);
        else
            ShadowRenderer.paintLightShadow(g, width, height);
    }

    private void paintShadowBox(Graphics g, int x, int y, int width, int height)
    {
        Map shadowImgs;
        if((shadowImgs = (Map)cache.get(Integer.valueOf(shadowSize))) == null)
        {
            // Blur a rounded rectangle once and cut it into corner and edge tiles
            shadowImgs = new HashMap();
            int shadowImgW = cornerRadius + 1;
            // A 21x21 rounded square with arc 20, filled 15 pixels in from each side of a 51x51
            // image so the blur has room to spread.
            RoundRectangle2D.Double roundRect = new RoundRectangle2D.Double(0.0D, 0.0D, shadowImgW, shadowImgW, cornerRadius, cornerRadius);
            int shadowImgWithBlur = shadowImgW + (shadowSize << 1);
            // The image has alpha, so everything outside the filled shape stays fully
            // transparent.
            BufferedImage image = new BufferedImage(shadowImgWithBlur, shadowImgWithBlur, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D)image.getGraphics();
            g2d.setColor(new Color(0.0F, 0.0F, 0.0F, opacity));
            g2d.translate(shadowSize, shadowSize);
            g2d.fill(roundRect);
            g2d.dispose();
            // Box blur: a 15x15 kernel with each of its 225 weights at 1/225, so every output
            // pixel is the plain average of its neighbourhood.
            float average = 1.0F / (shadowSize * shadowSize);
            float averages[] = new float[shadowSize * shadowSize];
            for(int k = 0; k < averages.length; k++)
                averages[k] = average;

            ConvolveOp op = new ConvolveOp(new Kernel(shadowSize, shadowSize, averages));
            BufferedImage blurred = new BufferedImage(shadowImgWithBlur, shadowImgWithBlur, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d2 = (Graphics2D)blurred.getGraphics();
            // The blurred shape is drawn 7 pixels (shadowSize / 2) up and left into a fresh image,
            // and all tiles are cut from that image.
            g2d2.drawImage(image, op, -(shadowSize / 2), -(shadowSize / 2));
            // Corners are 15x15 tiles; edges are one-pixel strips stretched later, for example
            // TOP_LEFT from (1, 1) and BOTTOM from column 21 at row 21.
            shadowImgs.put(ResizeHandle.TOP_LEFT, cropImage(blurred, 1, 1, shadowSize, shadowSize));
            shadowImgs.put(ResizeHandle.LEFT, cropImage(blurred, 1, shadowSize, shadowSize, 1));
            shadowImgs.put(ResizeHandle.BOTTOM_LEFT, cropImage(blurred, 1, shadowImgW, shadowSize, shadowSize));
            shadowImgs.put(ResizeHandle.BOTTOM, cropImage(blurred, cornerRadius + 1, shadowImgW, 1, shadowSize));
            shadowImgs.put(ResizeHandle.BOTTOM_RIGHT, cropImage(blurred, shadowImgW, shadowImgW, shadowSize, shadowSize));
            shadowImgs.put(ResizeHandle.RIGHT, cropImage(blurred, shadowImgW, cornerRadius + 1, shadowSize, 1));
            shadowImgs.put(ResizeHandle.TOP_RIGHT, cropImage(blurred, shadowImgW, 1, shadowSize, shadowSize));
            shadowImgs.put(ResizeHandle.TOP, cropImage(blurred, shadowSize, 1, 1, shadowSize));
            cache.put(Integer.valueOf(shadowSize), shadowImgs);
            image.flush();
        }
        // A copy of the graphics keeps the color and interpolation hint from reaching the caller;
        // it is disposed at the end.
        g = ((Graphics) ((Graphics2D)g.create()));
        g.setColor(shadowColor);
        // These are the top-left points of the corner tiles; a 200x100 box gives (0, 0), (0, 85),
        // (185, 85) and (185, 0).
        Point edge1 = new Point();
        edge1.setLocation(x + 0, y);
        Point edge2 = new Point();
        edge2.setLocation(x + 0, (y + height) - shadowSize);
        Point edge3 = new Point();
        edge3.setLocation((x + width) - shadowSize, (y + height) - shadowSize);
        Point edge4 = new Point();
        edge4.setLocation((x + width) - shadowSize, y + 0);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Strips fill the gaps between corners, stretched with bilinear interpolation: for 200x100
        // the left strip is 15x70 from y = 15 and the bottom strip 170 wide from x = 15. Boxes
        // under 30 pixels in a direction make these lengths zero or negative.
        Rectangle bounds = new Rectangle(edge1.x, edge1.y + shadowSize, shadowSize, (edge2.y - edge1.y) - shadowSize);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.LEFT), bounds.x, bounds.y, bounds.width, bounds.height, null);
        bounds = new Rectangle(edge2.x + shadowSize, edge2.y, (edge3.x - edge2.x) - shadowSize, shadowSize);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.BOTTOM), bounds.x, bounds.y, bounds.width, bounds.height, null);
        bounds = new Rectangle(edge3.x, edge4.y + shadowSize, shadowSize, (edge3.y - edge4.y) - shadowSize);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.RIGHT), bounds.x, bounds.y, bounds.width, bounds.height, null);
        bounds = new Rectangle(edge1.x + shadowSize, edge1.y, (edge4.x - edge1.x) - shadowSize, shadowSize);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.TOP), bounds.x, bounds.y, bounds.width, bounds.height, null);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.TOP_LEFT), edge1.x, edge1.y, null);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.BOTTOM_LEFT), edge2.x, edge2.y, null);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.BOTTOM_RIGHT), edge3.x, edge3.y, null);
        ((Graphics2D)g).drawImage((Image)shadowImgs.get(ResizeHandle.TOP_RIGHT), edge4.x, edge4.y, null);
        ((Graphics2D)g).dispose();
    }

    /**
     * Copies the width by height area at (x, y) of src into a new ARGB image of that size.
     */
    private static BufferedImage cropImage(BufferedImage src, int x, int y, int width, int height)
    {
        BufferedImage dest = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dest.createGraphics();
        g.drawImage(src, 0, 0, width, height, x, y, x + width, y + height, null);
        g.dispose();
        return dest;
    }

}
