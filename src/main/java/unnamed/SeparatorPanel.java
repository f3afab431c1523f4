package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

final class SeparatorPanel extends JPanel
{

    SeparatorPanel(RoundedDialogPanel rounddlgpanel)
    {

    }

    public final void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int i = getWidth();
        g.setColor(Color.black);
        // Horizontal rule at y = 5, inset 2 pixels on the left and 4 on the right.
        g.drawLine(2, 5, i - 4, 5);
    }
}
