package unnamed;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

/**
 * CanvasHost Painter.
 * Supports painting of the background task frame in a composite.
 *
 */

public final class OverlayPainter
{

    private CanvasHost target;

    /**
     * Sets the frame whose images are painted.
     *
     */
    protected final void setTarget(CanvasHost p) {
        // The target must be set before any paint method is called, since each one dereferences
        // it.
        target = p;
    }

    /**
     * Returns a singleton instance of this class.
     *
     * @return instance of this class
     */
    public static OverlayPainter getInstance() {
        // The instance is created lazily on first call, without synchronization.
        if (instance == null) instance = new OverlayPainter();
        return instance;
    }

    /**
     * Paints an image to the graphics, if the image bounds are on the screen.
     *
     * @param g2 the graphics
     * @param x the x coordinate on screen
     * @param y the y coordinate on screen
     * @param w the region's width to repaint
     * @param h the region's height to repaint
     */
    public final void paintImage(Graphics2D g2, int x, int y, int w, int h)
    {
        Rectangle bounds = new Rectangle(x, y, w, h);
        BufferedImage img = target.getImage();

        // The image lies at the origin. The part overlapping the region is copied from image
        // coordinates to graphics coordinates relative to (x, y). For example, region
        // (50,50,100,100) over a 120x120 image overlaps at (50,50,70,70), which is drawn at (0,0).
        Rectangle r = new Rectangle(0, 0, img.getWidth(), img.getHeight());
        Rectangle intersect = r.intersection(bounds);
        
        // Nothing is drawn when the overlap is empty.
        if (intersect.x < 0 ||
            intersect.y < 0 || intersect.width <= 0 || intersect.height <= 0)
        {
            return;
        }
        Point dp = new Point(intersect.x, intersect.y);
        Point sp = new Point(intersect.x - x, intersect.y - y);

        g2.drawImage(img, sp.x, sp.y,
            sp.x + intersect.width, sp.y + intersect.height, dp.x, dp.y,
            dp.x + intersect.width, dp.y + intersect.height, null
        );
    }

    /**
     * Paints a stack of images to the destination graphics, if the image
     * bounds are on the screen.
     *
     * @param fr the frame above which frames are painted, or null for all
     * @param g2 the graphics
     * @param x the x coordinate on screen
     * @param y the y coordinate on screen
     * @param w the region's width to repaint
     * @param h the region's height to repaint
     */
    public final void paintStack(UiComponent fr, Graphics2D g2,
        int x, int y, int w, int h)
    {
        Rectangle bounds = new Rectangle(x, y, w, h);
        UiComponent[] f = target.getFrames();
        // fl = -1 paints every frame. With fr found, only frames after its index are painted, and
        // an fr that is not in the array paints none. Painting runs from the last index down, so
        // lower indices end up drawn over higher ones.
        int fl = -1;

        if (fr != null) {
            fl = f.length;
            for (int i = 0; i < f.length; i++) {
                if (f[i] == fr) {
                    fl = i;
                    break;
                }
            }
        }

        for (int i = f.length-1; i > fl; i--) {
                UiComponent frm = f[i];
                if (!frm.isVisible()) continue;
                BufferedImage img = frm.createIcon();
                // Frames without an icon image are skipped.
                if (img == null) continue;

                /// Screen position of the internal frame
                Point p = new Point(0, 0);
                SwingUtilities.convertPointToScreen(p, frm);
                int sw = img.getWidth();
                int sh = img.getHeight();

                Rectangle r = new Rectangle(p.x, p.y, sw, sh);
                /// Offset by the frame insets
                Insets in = frm.getFrameInsets();
                if (in != null) {
                    // The image is placed at the frame's screen position, moved up and left by its
                    // insets.
                    r.x -= in.left;
                    r.y -= in.top;
                }

                /// Find the intersection between the frame image
                /// and the region to repaint
                Rectangle cr =
                    new Rectangle(r.x, r.y, img.getWidth(), img.getHeight());
                Rectangle intersect = null;
                if ((intersect = cr.intersection(bounds)).y < 0 ||
                    intersect.width <= 0 || intersect.height <= 0)
                {
                    // Frames whose image misses the region are skipped.
                    continue;
                }

                /// Calculate destination position
                Point dp = new Point(intersect.x - x, intersect.y - y);
                /// Calculate source position
                Point sp = new Point(intersect.x, intersect.y);
                // The destination is relative to the region and the source is relative to the
                // image. For example, an image at (200,100) with region origin (150,80) is drawn
                // at (50,20) from source (0,0).
                sp.x -= cr.x;
                sp.y -= cr.y;

                /// Paint the image frame
                g2.drawImage(img, dp.x, dp.y,
                    dp.x + intersect.width, dp.y + intersect.height, sp.x, sp.y,
                    sp.x + intersect.width, sp.y + intersect.height, null
                );
        }
    }

    /**
     * Paints a stack of borders of all visible internal frames to the graphics,
     * if the bounds are on the screen.
     *
     * @param ifr the frame above which borders are painted, or null for all
     * @param g2 the graphics
     * @param x the x coordinate on screen
     * @param y the y coordinate on screen
     * @param w the region's width to repaint
     * @param h the region's height to repaint
     */
    public final void paintBorders(UiComponent ifr, Graphics2D g2,
        int x, int y, int w, int h)
    {
        Rectangle bounds = new Rectangle(x, y, w, h);
        UiComponent[] f = target.getFrames();
        int fl = -1;

        // This uses the same index rule as paintStack: null means all frames, and otherwise only
        // frames after ifr.
        if (ifr != null) {
            fl = f.length;
            for (int i = 0; i < f.length; i++) {
                if (f[i] == ifr) {
                    fl = i;
                    break;
                }
            }
        }

        for (int i = f.length-1; i > fl; i--) {
            UiComponent fr = f[i];
            if (!fr.isVisible()) continue;
            drawBorder(g2, fr, BorderLayout.NORTH,
                bounds, x, y
            );
            drawBorder(g2, fr, BorderLayout.SOUTH,
                bounds, x, y
            );
            drawBorder(g2, fr, BorderLayout.WEST,
                bounds, x, y
            );
            drawBorder(g2, fr, BorderLayout.EAST,
                bounds, x, y
            );
        }
    }

    // ------------------------------------------------------- Private Methods

    private static void drawBorder(Graphics2D g2, UiComponent fr,
        String where, Rectangle bounds, int x, int y)
    {
        BufferedImage img = fr.loadImage(where);
        // A side with no border image or no bounds draws nothing.
        if (img == null) return;

        /// Find the intersection between the border image
        /// and the region to repaint
        Rectangle cr = fr.getImageBounds(where);

        if (cr == null) return;
        Rectangle intersect = cr.intersection(bounds);

        // The border is drawn only when the overlap has positive size and starts at or right of
        // and at or below the origin.
        if (intersect.x >= 0 && intersect.y >= 0 &&
            intersect.width > 0 && intersect.height > 0)
        {
            /// Calculate destination position
            Point dp =
                new Point(intersect.x - x, intersect.y - y);
            /// Calculate source position
            Point sp =
                new Point(intersect.x - cr.x, intersect.y - cr.y);

            /// Paint the image frame
            g2.drawImage(img, dp.x, dp.y,
                dp.x + intersect.width, dp.y + intersect.height, sp.x, sp.y,
                sp.x + intersect.width, sp.y + intersect.height, null
            );
        }

    }

    private static OverlayPainter instance;    

}
