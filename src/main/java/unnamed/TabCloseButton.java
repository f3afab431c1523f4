/*
 * Custom-painted tab header that draws a background, an optional 16x16 icon, a title shortened
 * with dots to fit, and a close icon near its right edge whose image follows the pressed and
 * hovered flags. Backgrounds come in four styles chosen by the active and selected flags, and each
 * is rendered once per width into a static cache shared by all instances. Listeners attached in
 * the constructor receive this component, and handleMouseClick sends a click to the close action
 * when it lands on the close icon and to the click action otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class TabCloseButton extends JComponent {
    private ImageIcon normalIcon = AppUtils.loadImage("skin/frame/tab_close_icon_1.png");
    private ImageIcon hoverIcon = AppUtils.loadImage("skin/frame/tab_close_icon_2.png");
    private ImageIcon pressedIcon = AppUtils.loadImage("skin/frame/tab_close_icon_3.png");
    /**
     * Background caches keyed by component width only, so each width keeps the height it was first
     * painted at.
     */
    private static Hashtable activeCache = new Hashtable();
    private static Hashtable activeSelectedCache = new Hashtable();
    private static Hashtable selectedCache = new Hashtable();
    private static Hashtable plainCache = new Hashtable();
    /**
     * Package-visible flags read by paintComponent to pick the close icon image, with pressed
     * taking priority over hovered.
     */
    boolean hovered = false;
    boolean pressed = false;
    /**
     * The close icon is drawn rightMargin pixels left of the right edge and topMargin pixels down,
     * and hit testing uses the same offsets.
     */
    private static int rightMargin = 26;
    private static int topMargin = 6;
    private boolean active = false;
    Action closeAction;
    Action clickAction;
    private String text;
    private ImageIcon icon;
    private boolean selected;
    private String tooltip;

    protected final String getTip() {
        return this.tooltip;
    }

    protected final void setTip(String tip) {
        this.tooltip = tip;
    }

    /**
     * Bounds test that excludes every edge of the close icon's rectangle at (width-26, 6); e.g. on
     * a 100-wide tab x 74 misses and x 75 hits.
     */
    final boolean isCloseIconAt(int x, int y) {
        int actualWidth = this.getWidth();
        int rightMargin = normalIcon.getIconHeight();
        int hDiff = normalIcon.getIconWidth();
        int iconX = actualWidth - TabCloseButton.rightMargin;
        int iconY = TabCloseButton.topMargin;
        if (x > iconX && x < iconX + rightMargin && y > iconY && y < iconY + hDiff) {
            return true;
        }
        return false;
    }

    public final void activate(boolean a) {
        this.active = true;
    }

    /**
     * Outline of a raised tab: a curved left shoulder up to the top line at y inset, a straight
     * top from x 15 to w-15, and a bezier down to the bottom-right corner. The path is left open
     * at the bottom, so fill closes it along the baseline.
     */
    private static Shape tabShape(int w, int h, int inset) {
        GeneralPath s = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        s.moveTo(0.0F, h);
        s.quadTo(2.0F, h - 2, 3.0F, h - 3);
        s.curveTo(6.9F, 9.7F, 9.1F, 0.29999998F, 10.0F, 3.0F);
        s.quadTo(13.0F, 0.0F, 15.0F, inset);
        s.lineTo(w - 15, inset);
        // The control-point height scales with h; e.g. h 25 gives 0.75.
        float f = h * 0.03F;
        s.curveTo(w - 10 + 4.5F, f + 0.0F, w - 4.5F, h - f, w, h);
        return s;
    }

    /**
     * Flatter outline with symmetric bezier sides meeting a top line at y 1.
     */
    private static Shape flatTabShape(int w, int h, int inset) {
        GeneralPath s = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        float f = h * 0.03F;
        float bottom = h;
        float lower = bottom - f;
        float upper = f + 0.0F;
        s.moveTo(0.0F, bottom);
        s.curveTo(4.5F, lower, 5.5F, upper, 15.0F, 1.0F);
        s.lineTo(w - 15, 1.0F);
        s.curveTo(w - 10 + 4.5F, upper, w - 4.5F, bottom - f, w, bottom);
        return s;
    }

    public final void setSelected(boolean sel) {
        this.selected = sel;
        this.repaint();
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d;
        BufferedImage image;
        int w = this.getWidth();
        // The four background styles are active selected, active, selected and plain; the active
        // styles fill tabShape and the inactive styles fill flatTabShape.
        if (this.active) {
            if (this.selected) {
                image = (BufferedImage)activeSelectedCache.get(w);
                // On a cache miss, render the background once at this width and store it so that
                // later paints only draw the image.
                if (image == null) {
                    TabCloseButton b = this;
                    int w2 = b.getWidth();
                    int h2 = b.getHeight();
                    g2d = (image = DesktopPaletteManager.createArgbImage(w2, h2)).createGraphics();
                    Shape s = tabShape(w2, h2, 1);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g2d.setColor(new Color(52, 100, 159));
                    g2d.setColor(Color.white);
                    g2d.fill(s);
                    g2d.setColor(new Color(52, 100, 159));
                    g2d.draw(s);
                    g2d.setColor(Color.gray);
                    s = tabShape(w2, h2, 0);
                    g2d.draw(s);
                    g2d.setColor(new Color(69, 133, 211));
                    g2d.draw(s);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g2d.dispose();
                    activeSelectedCache.put(w, image);
                }
            } else {
                image = (BufferedImage)activeCache.get(w);
                if (image == null) {
                    TabCloseButton b = this;
                    int w2 = b.getWidth();
                    int h2 = b.getHeight();
                    g2d = (image = DesktopPaletteManager.createArgbImage(w2, h2)).createGraphics();
                    Shape s = tabShape(w2, h2, 1);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // Unselected styles get a light blue fill plus two darker lines along the
                    // bottom two pixel rows.
                    g2d.setColor(new Color(159, 196, 240));
                    g2d.fill(s);
                    g2d.setColor(new Color(52, 100, 159));
                    g2d.draw(s);
                    g2d.setColor(new Color(141, 171, 212));
                    g2d.drawLine(2, h2 - 2, w2 - 2, h2 - 2);
                    g2d.setColor(new Color(105, 129, 159));
                    g2d.drawLine(1, h2 - 1, w2 - 1, h2 - 1);
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g2d.dispose();
                    activeCache.put(w, image);
                }
            }
        } else if (this.selected) {
            image = (BufferedImage)selectedCache.get(w);
            if (image == null) {
                TabCloseButton b = this;
                int w2 = b.getWidth();
                int h2 = b.getHeight();
                g2d = (image = DesktopPaletteManager.createArgbImage(w2, h2)).createGraphics();
                Shape s = flatTabShape(w2, h2, 1);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(new Color(52, 100, 159));
                g2d.setColor(Color.white);
                g2d.fill(s);
                g2d.setColor(new Color(52, 100, 159));
                g2d.draw(s);
                g2d.setColor(Color.gray);
                // The selected inactive style fills the flat shape but outlines the raised
                // tabShape at inset 0.
                s = tabShape(w2, h2, 0);
                g2d.draw(s);
                g2d.setColor(new Color(69, 133, 211));
                g2d.draw(s);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g2d.dispose();
                selectedCache.put(w, image);
            }
        } else {
            image = (BufferedImage)plainCache.get(w);
            if (image == null) {
                TabCloseButton b = this;
                int w2 = b.getWidth();
                int h2 = b.getHeight();
                g2d = (image = DesktopPaletteManager.createArgbImage(w2, h2)).createGraphics();
                Shape s = flatTabShape(w2, h2, 1);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setColor(new Color(159, 196, 240));
                g2d.fill(s);
                g2d.setColor(new Color(52, 100, 159));
                g2d.draw(s);
                g2d.setColor(new Color(141, 171, 212));
                g2d.drawLine(2, h2 - 2, w2 - 2, h2 - 2);
                g2d.setColor(new Color(105, 129, 159));
                g2d.drawLine(1, h2 - 1, w2 - 1, h2 - 1);
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g2d.dispose();
                plainCache.put(w, image);
            }
        }
        // Layers are drawn in order: the cached background, the title in black, the optional icon
        // at (17,4), then one close icon.
        g2d = (Graphics2D)g;
        g2d.drawImage(image, 0, 0, null);
        g2d.setColor(Color.black);
        // The title gets the space from x 36 to 13 pixels left of the close icon; e.g. width 100
        // with a 16-pixel-wide icon leaves 35 pixels.
        drawEllipsizedText(g2d, this.text, 36, w - 36 - pressedIcon.getIconWidth() - 13);
        if (this.icon != null) {
            g2d.drawImage(this.icon.getImage(), 17, 4, null);
        }
        // Each branch returns after drawing, so exactly one close icon image is painted.
        if (this.pressed) {
            g2d.drawImage(pressedIcon.getImage(), w - TabCloseButton.rightMargin, TabCloseButton.topMargin, null);
            return;
        }
        if (this.hovered) {
            g2d.drawImage(hoverIcon.getImage(), w - TabCloseButton.rightMargin, TabCloseButton.topMargin, null);
            return;
        }
        g2d.drawImage(normalIcon.getImage(), w - TabCloseButton.rightMargin, TabCloseButton.topMargin, null);
    }

    public final void setText(String text) {
        this.text = text;
        this.repaint();
    }

    public final String getText() {
        return this.text;
    }

    public final void setIcon(ImageIcon icon) {
        // A null icon is ignored and the previous icon is kept; any other icon is scaled to 16x16
        // before it is stored.
        if (icon == null) {
            return;
        }
        this.icon = AppUtils.scaleIcon(icon, 16, 16);
        this.repaint();
    }

    public final ImageIcon getIcon() {
        return this.icon;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * If the whole text is wider than width, it is cut at the first character whose running width
     * exceeds width minus three dots' width, and "..." is appended; if that is the first
     * character, one character plus ".." is kept. E.g. width 35, dot width 3 and 7-pixel
     * characters allow 26 pixels, so the cut comes at the fourth character and three characters
     * plus "..." are drawn. The text is drawn at (36, 15).
     */
    private static void drawEllipsizedText(Graphics2D g2d, String string, int left, int width) {
        String actualText = string;
        FontMetrics fontMetrics = g2d.getFontMetrics();
        int textWidth = fontMetrics.charsWidth(actualText.toCharArray(), 0, actualText.toCharArray().length);
        int w = fontMetrics.charWidth('.') * 3;
        int currentWidth = 0;
        if (textWidth > width) {
            for (int i = 0; i < actualText.length(); ++i) {
                currentWidth += fontMetrics.charWidth(actualText.charAt(i));
                if (currentWidth <= width - w) continue;
                actualText = i > 0 ? new StringBuffer().append(actualText.substring(0, i)).append("...").toString() : new StringBuffer().append(actualText.substring(0, 1)).append("..").toString();
                break;
            }
        }
        g2d.drawString(actualText, 36, 15);
    }

    // Right clicks are ignored; a click on the close icon fires the close action, anywhere else the click action.
    static void handleMouseClick(TabCloseButton button, MouseEvent event) {
        int x = event.getX();
        int y = event.getY();
        if (!SwingUtilities.isRightMouseButton(event)) {
            if (button.isCloseIconAt(x, y)) {
                // Both actions get event id 1001 (ACTION_PERFORMED) with command "close", so the
                // two kinds of click are told apart only by which Action receives them.
                button.closeAction.actionPerformed(new ActionEvent(button, 1001, "close"));
                return;
            }
            button.clickAction.actionPerformed(new ActionEvent(button, 1001, "close"));
        }
    }

    /**
     * The component is non-opaque and unfocusable, so the parent shows through the corners left
     * unpainted around the tab shape; the preferred size is 100x25.
     */
    public TabCloseButton(String text, String tip, Action close, Action click) {
        this.text = text;
        this.closeAction = close;
        this.clickAction = click;
        this.tooltip = tip;
        this.setBorder(null);
        this.setFocusable(false);
        this.setOpaque(false);
        this.setPreferredSize(new Dimension(100, 25));
        this.setFont(AppConfig2.getInstance().getFont("BrowserButton"));
        this.addMouseListener(new PanelPressListener(this));
        this.addMouseMotionListener(new PanelMoveListener(this));
    }
}
