/*
 * Paints the panel from two off-screen ARGB buffers sized by the configured screen width and
 * taskbar height. Each paint refills an overlay with the current tab's colour and alpha. It then
 * rebuilds a background that is a flat colour for tab 0, or otherwise the OverlayPainter's image,
 * borders and stack run through a shared blur. Both buffers are drawn at the origin under a dark
 * and a light top line. paint never resizes the buffers, so refreshBuffers must run after those
 * sizes change.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.plaf.PanelUI;

public final class GradientPanelUI extends PanelUI {
    private BufferedImage backgroundImage;

    private BufferedImage overlayImage;

    /**
     * Shared by all instances and set once in the static block from ColorUtil.BLUR_FILTER.
     */
    private static BoxBlurFilter blurFilter;

    public GradientPanelUI() {
        final int w = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
        final int h = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
        this.backgroundImage = DesktopPaletteManager.createArgbImage(w, h);
        this.overlayImage = DesktopPaletteManager.createArgbImage(w, h);
    }

    public final void paint(final Graphics graphics, final JComponent c) {
        final int w = c.getWidth();
        final Graphics2D g2d = (Graphics2D) graphics;
        final Composite old = g2d.getComposite();
        final int tab = AppSettings2.getInstance().getTabIndex();

        final int tabIndex = tab;
        final Graphics2D g2_1 = this.overlayImage.createGraphics();
        final Composite old2_1 = g2_1.getComposite();
        final int tmpWidth = this.overlayImage.getWidth();
        final int tmpHeight = this.overlayImage.getHeight();
        // Clear mode resets every pixel to fully transparent first. A plain SrcOver fill would
        // instead pile the translucent colour on top of the previous paint's pixels.
        g2_1.setComposite(AlphaComposite.Clear);
        g2_1.fillRect(0, 0, tmpWidth, tmpHeight);
        g2_1.setComposite(old2_1);
        g2_1.setComposite(AlphaComposite.SrcOver.derive(ColorUtil.getAlpha(tabIndex)));
        g2_1.setColor(ColorUtil.getColor(tabIndex));
        g2_1.fillRect(0, 0, tmpWidth, tmpHeight);
        g2_1.dispose();

        final int tabIndex2 = tab;
        final Graphics2D g2_2 = this.backgroundImage.createGraphics();
        final Composite old2_2 = g2_2.getComposite();
        final int tmpWidth2 = this.backgroundImage.getWidth();
        final int tmpHeight2 = this.backgroundImage.getHeight();
        g2_2.setComposite(AlphaComposite.Clear);
        g2_2.fillRect(0, 0, tmpWidth2, tmpHeight2);
        g2_2.setComposite(old2_2);
        // Tab 0 gets a flat colour fill with no blur, and every other tab draws the painter layers
        // and blurs them.
        if (tabIndex2 == 0) {
            g2_2.setColor(ColorUtil.getColor(tabIndex2));
            g2_2.fillRect(0, 0, tmpWidth2, tmpHeight2);
            g2_2.dispose();
        }
        else {
            final int currentHeight = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
            // Each painter gets y equal to the configured screen height minus the buffer height,
            // for example 768 minus 40 gives 728, plus the buffer's full width and height.
            OverlayPainter.getInstance().paintImage(g2_2, 0, currentHeight - tmpHeight2, tmpWidth2,
                                                    tmpHeight2);
            OverlayPainter.getInstance().paintBorders(null, g2_2, 0, currentHeight - tmpHeight2,
                                                      tmpWidth2, tmpHeight2);
            OverlayPainter.getInstance().paintStack(null, g2_2, 0, currentHeight - tmpHeight2,
                                                    tmpWidth2, tmpHeight2);
            g2_2.dispose();
            // The filtered image replaces the background reference, so the next paint draws into
            // the blurred image.
            this.backgroundImage = GradientPanelUI.blurFilter.filter(this.backgroundImage, null);
        }

        g2d.drawImage(this.backgroundImage, 0, 0, null);
        g2d.drawImage(this.overlayImage, 0, 0, null);
        // A translucent black line at y 0 and a translucent white line at y 1 span the component
        // width, not the buffer width.
        g2d.setColor(new Color(0, 0, 0, 130));
        g2d.drawLine(0, 0, w, 0);
        g2d.setColor(new Color(255, 255, 255, 160));
        g2d.drawLine(0, 1, w, 1);
        g2d.setComposite(old);
    }

    public final void refreshBuffers() {
        final int w = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
        final int h = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
        this.backgroundImage = DesktopPaletteManager.createArgbImage(w, h);
        this.overlayImage = DesktopPaletteManager.createArgbImage(w, h);
    }

    /**
     * Opaque components get their background filled before paint draws the buffers over it.
     */
    public final void update(final Graphics graphics, final JComponent c) {
        if (c.isOpaque()) {
            graphics.setColor(c.getBackground());
            graphics.fillRect(0, 0, c.getWidth(), c.getHeight());
        }

        this.paint(graphics, c);
    }

    static {
        blurFilter = ColorUtil.BLUR_FILTER;
    }
}
