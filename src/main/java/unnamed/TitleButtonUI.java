/*
 * Button UI that passes the painting of its TrayButton to the static TrayButton.paintButton.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

final class TitleButtonUI extends BasicButtonUI {

	TitleButtonUI(TrayButton button) {
	}

	public final void paint(Graphics g, JComponent c) {
		TrayButton.paintButton((TrayButton) c, g);
	}

}
