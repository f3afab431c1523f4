/*
 * Menu whose insets have a left value of -14, which pulls its content 14 pixels leftward.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JMenu;

final class IndentedMenu extends JMenu{

	@Override
	public final Insets getInsets(){
		return new Insets(2, -14, 2, 2);
	}
	
	IndentedMenu(PopupMenuBuilder builder, String text){
		super(text);
	}
}
