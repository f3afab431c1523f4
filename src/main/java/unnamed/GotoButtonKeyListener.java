/*
 * On any key press it turns the owner's refresh button into a go-to button whose tooltip quotes
 * the current address text.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class GotoButtonKeyListener extends KeyAdapter { 

	private BrowserToolBar owner;

	GotoButtonKeyListener(BrowserToolBar p) {
		
		super();
		
		owner = p;
	}

	public final void keyPressed(KeyEvent ke) {
		
		owner.b_refresh.setToolTipText("转至\"" + owner.addressField.getText() + "\"");

		// Icon arrays are indexed 0 normal, 1 rollover, 2 pressed, 3 disabled.
		owner.b_refresh.setIcon(AppUtils.loadImage(owner.gourlIcon[0]));
		owner.b_refresh.setRolloverIcon(AppUtils.loadImage(owner.gourlIcon[1]));
		owner.b_refresh.setPressedIcon(AppUtils.loadImage(owner.gourlIcon[2]));
		owner.b_refresh.setDisabledIcon(AppUtils.loadImage(owner.gourlIcon[3]));
	}
}
