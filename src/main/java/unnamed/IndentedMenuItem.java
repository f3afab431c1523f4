/*
 * Action-backed menu item with the same -14 left inset as IndentedMenu, shifting its content
 * leftward.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JMenuItem;

final class IndentedMenuItem extends JMenuItem{

	@Override
	public final Insets getInsets(){
		return new Insets(2, -14, 2, 2);
	}
	
	IndentedMenuItem(PopupMenuBuilder builder, Action a){
		super(a);
	}
}
