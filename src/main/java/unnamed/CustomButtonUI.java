/*
 * Button UI whose paint hands straight to BasicButtonUI, so buttons using it draw like plain basic
 * Swing buttons.
 */
package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

final class CustomButtonUI extends BasicButtonUI{

	public final void paint(Graphics g, JComponent c) 
	{
		super.paint(g, c);
		return;
	}
	
	CustomButtonUI(BrowserToolBar b){}
}
