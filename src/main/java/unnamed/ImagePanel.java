package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.AlphaComposite;

import javax.swing.JPanel;

/**
 * Content of the drag preview window: the window's image, nothing else.
 */
final class ImagePanel extends JPanel
{
    private ImageWindow window;

    ImagePanel(ImageWindow window)
    {
        this.window = window;
        setOpaque(false);
    }

    public final void paintComponent(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;
        g2.setComposite(AlphaComposite.Clear);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setComposite(AlphaComposite.SrcOver);
        if(window.image != null)
            g2.drawImage(window.image, 0, 0, null);
    }
}
