/*
 * Lays out a widget panel with no layout manager. The given content sits below a 36-pixel top band
 * and leaves room on the right for a ClockFace button in the top-right corner. The panel paints a
 * background image and is non-opaque, so transparent parts of that image show what lies behind.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class HotPanel extends JComponent {
    private ImageIcon background = AppUtils.loadImage("app/widget/hot/bg.png");
    private ClockFace button;

    public HotPanel(JComponent content) {
        this.setLayout(null);
        this.add(content);
        // The width leaves out the widget margin, the button width and 4 more pixels; the height
        // is the window height less the 36-pixel top band.
        content.setBounds(2, 36, HotWidget.windowWidth - HotWidget.margin - ClockFace.width - 4, HotWidget.windowHeight - 36);
        this.button = new ClockFace();
        this.add(this.button);
        this.button.setBounds(HotWidget.windowWidth - ClockFace.width, 0, ClockFace.width, ClockFace.height);
        this.setOpaque(false);
    }

    public final Rectangle getButtonScreenBounds() {
        Point location;
        // Converts the button's own origin to screen coordinates; the size is ClockFace's fixed
        // size rather than the button's current bounds.
        SwingUtilities.convertPointToScreen(location = new Point(), this.button);
        return new Rectangle(location.x, location.y, ClockFace.width, ClockFace.height);
    }

    protected final void setButtonVisible(boolean visible) {
        this.button.setVisible(visible);
    }

    public final void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Drawn in paintComponent, so child components paint over the background afterwards.
        graphics.drawImage(this.background.getImage(), 0, 0, null);
    }
}
