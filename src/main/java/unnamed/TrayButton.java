package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JButton;

/**
 * A taskbar tray button: an image of iconSize pixels, an optional text, painted by TitleButtonUI
 * with a light face while the mouse is over it or it is pressed.
 */
@SuppressWarnings("serial")
final class TrayButton extends JButton {

    private Image image;
    private int iconSize;

    TrayButton() {
        super();
        iconSize = AppConfig2.getInstance().getInt(AppConfig2.trayIconWKey);
        setFont(AppConfig2.getInstance().getFont("TrayIconButton_Font"));
        setOpaque(false);
        setFocusable(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setRolloverEnabled(true);
        setUI(new TitleButtonUI(this));
    }

    final void setIconSize(int size) {
        iconSize = size;
    }

    final void setIcon(Image image) {
        this.image = image;
        repaint();
    }

    @Override
    public java.awt.Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        int w = iconSize + 4;
        String text = getText();
        if (text != null && text.length() > 0) {
            w += getFontMetrics(getFont()).stringWidth(text) + 2;
        }
        return new java.awt.Dimension(w, iconSize + 4);
    }

    static void paintButton(TrayButton b, Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ButtonModel m = b.getModel();
        int w = b.getWidth();
        int h = b.getHeight();
        if (m.isPressed() || m.isRollover()) {
            g2.setColor(new Color(255, 255, 255, m.isPressed() ? 90 : 50));
            g2.fillRoundRect(0, 0, w - 1, h - 1, 6, 6);
        }
        int x = 2;
        if (b.image != null) {
            int s = Math.min(b.iconSize, h);
            g2.drawImage(b.image, x, (h - s) / 2, s, s, b);
            x += s + 2;
        }
        String text = b.getText();
        if (text != null && text.length() > 0) {
            g2.setFont(b.getFont());
            g2.setColor(b.isEnabled() ? Color.WHITE : Color.GRAY);
            int ty = (h - g2.getFontMetrics().getHeight()) / 2 + g2.getFontMetrics().getAscent();
            g2.drawString(text, x, ty);
        }
        g2.dispose();
    }
}
