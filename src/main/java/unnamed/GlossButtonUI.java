package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Look of the start menu's right-hand buttons: a glossy bar under the pointer, the entry's icon
 * on the left (mode 0) and the text. The button's pressed flag is its hover state.
 */
final class GlossButtonUI extends ComponentUI
{
    private IconButton button;

    GlossButtonUI(IconButton button)
    {
        this.button = button;
    }

    public final void paint(Graphics g, JComponent c)
    {
        Graphics2D g2 = (Graphics2D)g.create();
        int w = c.getWidth();
        int h = c.getHeight();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if(button.isPressed())
        {
            g2.setComposite(AlphaComposite.SrcOver.derive(0.8F));
            g2.setPaint(new GradientPaint(0.0F, 0.0F, new Color(255, 255, 255, 200), 0.0F, h, new Color(120, 170, 230, 200)));
            g2.fillRoundRect(1, 1, w - 2, h - 2, 6, 6);
            g2.setColor(new Color(8, 108, 145));
            g2.drawRoundRect(0, 0, w - 1, h - 1, 6, 6);
            g2.setComposite(AlphaComposite.SrcOver);
        }
        int x = button.padding;
        if(button.getMode() == 0 && button.icon != null && button.icon.getIcon() != null)
        {
            int size = h - button.padding * 2;
            ImageIcon icon = AppUtils.scaleIcon(button.icon.getIcon(), size, size);
            if(icon != null)
                g2.drawImage(icon.getImage(), x, (h - icon.getIconHeight()) / 2, null);
            x += size + button.padding;
        }
        g2.setFont(IconButton.labelFont);
        FontMetrics fm = g2.getFontMetrics();
        g2.setColor(Color.white);
        g2.drawString(button.getText(), x, (h - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }
}
