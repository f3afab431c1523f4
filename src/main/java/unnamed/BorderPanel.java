/*
 * Paints a two-pixel frame on the left, right and bottom edges, darker blue outside and lighter
 * blue inside, with the top edge left open.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

final class BorderPanel extends JPanel {
	BorderPanel(ComponentHost componentHost) {
	}

	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		Dimension d = getSize();
		int w = d.width;
		int h = d.height;
		g.setColor(new Color(47, 92, 148));
		g.drawLine(0, 0, 0, h);
		g.setColor(new Color(141, 171, 212));
		g.drawLine(1, 0, 1, h);
		g.setColor(new Color(47, 92, 148));
		g.drawLine(w - 1, 0, w - 1, h);
		g.setColor(new Color(141, 171, 212));
		g.drawLine(w - 2, 0, w - 2, h);
		g.setColor(new Color(141, 171, 212));
		// The inner bottom line runs from x=2 to w-2, so it ends at the inner side lines.
		g.drawLine(2, h - 2, w - 2, h - 2);
		g.setColor(new Color(47, 92, 148));
		g.drawLine(0, h - 1, w, h - 1);
	}
}
