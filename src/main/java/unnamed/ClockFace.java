package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * The side tab of the desktop widgets (clock, hot video), shown while the mouse is over the
 * widget. Pressing and dragging it moves the widget's window; a press on the close mark at its top
 * closes the widget.
 */
@SuppressWarnings("serial")
public final class ClockFace extends JButton {

    /** Size of the tab; the widgets reserve a strip of this width on their right. */
    public static int width = 14;
    public static int height = 40;
    /** The tab's outline in the widget's window shape; the same size as the tab. */
    public static int borderWidth = width;
    public static int borderHeight = height;

    public ClockFace() {
        super();
        setUI(new ButtonUi(this));
        setOpaque(false);
        setFocusable(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setPreferredSize(new java.awt.Dimension(width, height));
        MouseForwarder forwarder = new MouseForwarder(this);
        addMouseListener(forwarder);
        addMouseMotionListener(forwarder);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(new Color(40, 40, 40, 200));
        g2.fillRoundRect(0, 0, width, height, 3, 3);
        g2.setColor(new Color(220, 220, 220));
        g2.drawLine(4, 4, width - 5, width - 5);
        g2.drawLine(4, width - 5, width - 5, 4);
        for (int y = width + 4; y <= height - 8; y += 5) {
            g2.fillRect(width / 2 - 2, y, 4, 2);
        }
        g2.dispose();
    }
}
