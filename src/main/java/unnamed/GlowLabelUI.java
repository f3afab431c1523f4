package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Paints a KeyLabel: its background, a light glow while hovered and a darker face while pressed,
 * then the label text.
 */
public final class GlowLabelUI extends BasicLabelUI
{
    private final KeyLabel key;

    public GlowLabelUI(KeyLabel key)
    {
        this.key = key;
    }

    @Override
    public void paint(Graphics g, JComponent c)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color bg = key.getBackground();
        if(key.pressed)
            bg = bg.darker();
        g2.setColor(bg);
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        if(key.hovered && !key.pressed)
        {
            g2.setColor(new Color(255, 255, 255, 60));
            g2.fillRect(1, 1, c.getWidth() - 2, c.getHeight() / 2);
        }
        g2.dispose();
        super.paint(g, c);
    }
}
