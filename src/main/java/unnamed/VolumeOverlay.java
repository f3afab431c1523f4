package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * A JComponent that paints the volume slider overlay.
 */
final class VolumeOverlay extends JComponent {
    /** The option panel that controls the GUI elements. */
    private OptionPanel panel;

    /**
     * Create a new VolumeOverlay.
     */
    public VolumeOverlay (final OptionPanel optionPanel) {
        super();

        panel = optionPanel;
        // Not opaque, so Swing paints whatever lies behind the rounded corners that this method
        // leaves untouched.
        this.setOpaque (false);
        // The border shapes below are built from the same OptionPanel constants, so they line up
        // only while the component keeps this size.
        this.setSize (new Dimension (OptionPanel.WIDTH, OptionPanel.HEIGHT));
    }

    /**
     * Paints the volume overlay.
     */
    @Override
    public final void paintComponent (final Graphics graphics) {
        final int               width = getWidth();
        final int               height = getHeight();
        // All content is drawn into this off-screen ARGB image first, then masked onto the
        // component.
        BufferedImage img = DesktopPaletteManager.createArgbImage (width, height);

        final int gui;

        // Only the tab index equal to guiStyleAlt draws the backdrop; every other index gets a
        // flat fill in ColorUtil.getColor(gui).
        if ((gui = AppSettings2.getInstance().getTabIndex()) ==
                AppConfig2.guiStyleAlt) {
            final Graphics2D gc = img.createGraphics();

            // Paint the background layers at this component's screen position.
            final Point  p = new Point();

            // The painters work in screen coordinates, so this component's origin (p starts at
            // 0,0) is converted before they draw.
            SwingUtilities.convertPointToScreen (p, this);
            OverlayPainter.getInstance().paintImage (gc, p.x, p.y, width, height);
            OverlayPainter.getInstance().paintBorders (null, gc, p.x, p.y, width, height);
            OverlayPainter.getInstance().paintStack (null,gc, p.x, p.y, width, height);
            gc.dispose();
            // The filtered result replaces img, so later steps draw the filtered version.
            img = ColorUtil.BLUR_FILTER.filter (img, null);
        } else {
            // Fill the image with a solid color.
            final Graphics2D gc = img.createGraphics();
            gc.setColor (ColorUtil.getColor(gui));
            gc.fillRect (0, 0, width, height);
            gc.dispose();
        }

        // Setup some image painting attributes.
        final Graphics2D gc = (Graphics2D)graphics;
        final Composite savedComposite = gc.getComposite();

        // Src replaces destination pixels including alpha, so the white shape becomes an exact
        // mask whatever was there before.
        gc.setComposite (AlphaComposite.Src);
        gc.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        // Fill the rounded shape that masks the image.
        final Shape bgRect = ColorUtil.getShape(width, height);
        gc.setColor (Color.white);
        gc.fill (bgRect);

        // Draw the filtered content onto this JComponent.
        gc.setComposite (AlphaComposite.SrcAtop);
        gc.setRenderingHint (RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);

        // Under SrcAtop the image lands only where the white mask is opaque, which clips it to the
        // rounded shape.
        gc.drawImage (img, 0, 0, null);

        // Next, draw the border.
        gc.setComposite (AlphaComposite.SrcOver.derive (0.60f));
        gc.setColor (Color.black);

        // Shrunk by one so a 1-pixel stroke stays inside the bounds, e.g. a width of 100 puts the
        // right edge at x = 99.
        final Shape borderRect = ColorUtil.getShape(OptionPanel.WIDTH - 1, OptionPanel.HEIGHT - 1);

        // Draw the border
        gc.draw (borderRect);

        gc.setComposite (AlphaComposite.SrcOver.derive (0.40f));
        gc.setColor (Color.WHITE);

        final Shape gradientRect = ColorUtil.getShape(OptionPanel.WIDTH - 3, OptionPanel.HEIGHT - 3);
        // Shrunk by three and shifted by one, so this highlight sits one pixel inside the black
        // border on every side.
        gc.translate (1, 1);
        gc.draw (gradientRect);
        gc.translate (-1, -1);

        // Set the color of this gui style.
        gc.setComposite (AlphaComposite.SrcOver.derive (ColorUtil.getAlpha(gui)));
        gc.setColor (ColorUtil.getColor(gui));

        // Next, fill the background.
        final Shape windowRect = ColorUtil.getShape(width - 4, height - 4);
        // Inset by two inside both outlines; the translate is undone right after so later drawing
        // keeps component coordinates.
        gc.translate (2, 2);
        gc.fill (windowRect);
        gc.translate (-2, -2);
        // Plain SrcOver from here on so the outline, knob and labels blend normally.
        gc.setComposite (AlphaComposite.SrcOver);

        if (panel.dashed) {
            // Draw the dashed outline.
            final Stroke saveStroke = gc.getStroke();
            gc.setColor (Color.WHITE);
            gc.setStroke (new BasicStroke (1.0f, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_MITER, 1.0f,
                    new float[] { 2.0f }, 0.0f));
            gc.draw (panel.outline);
            // Put the caller's stroke back so the knob lines below are solid.
            gc.setStroke (saveStroke);
        }

        // Fill the slider's knob.
        gc.setColor (new Color (250, 250, 250, 200));
        gc.fill (panel.knob);
        gc.setColor (new Color (25, 25, 25, 200));

        // Knob centre, truncated; e.g. x = 10 and width 9 give xpos = 14, with grip lines drawn
        // from xpos - 1 to xpos + 2.
        int xpos = (int) (panel.knob.getX() + (panel.knob.getWidth() / 2.0));
        gc.drawLine (xpos, (int) panel.knob.getY() + 1, xpos,
                (int) (panel.knob.getY() + panel.knob.getHeight()) -2);
        gc.setColor (new Color (250, 250, 250, 250));
        gc.drawLine (xpos + 1, (int) panel.knob.getY() + 1, xpos + 1,
                (int) (panel.knob.getY() + panel.knob.getHeight()) - 2);
        gc.drawLine (xpos - 1, (int) panel.knob.getY() + 1, xpos - 1,
                (int) (panel.knob.getY() + panel.knob.getHeight()) - 2);
        gc.drawLine (xpos + 2, (int) panel.knob.getY() + 1, xpos + 2,
                (int) (panel.knob.getY() + panel.knob.getHeight()) - 2);

        // The antialiasing hint also covers text drawn without a text hint, so the labels below
        // render without smoothing.
        gc.setRenderingHint (RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_OFF);

        gc.setFont (panel.font);
        gc.setColor (new Color (250, 250, 250, 255));
        // Labels sit 12 pixels left of the centre line, at y = 20 and 8 pixels above the bottom
        // edge.
        gc.drawString ( "音量", (OptionPanel.WIDTH/2 -12), 20);
        gc.drawString ( "静音", (OptionPanel.WIDTH/2 -12), OptionPanel.HEIGHT - 8);
        // Restores the composite the caller had before this method changed it.
        gc.setComposite (savedComposite);
    }
}
