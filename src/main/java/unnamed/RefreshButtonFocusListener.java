/*
 * When focus is lost it returns the owner's refresh button to its reload state: the four
 * reloadIcon images and the refresh tooltip with its F5 hint.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class RefreshButtonFocusListener extends FocusAdapter { 

	private BrowserToolBar owner;

	RefreshButtonFocusListener(BrowserToolBar p) {
		
		super();
		
		owner = p;
	}

	public final void focusLost(FocusEvent fe) {
		
		owner.b_refresh.setIcon(AppUtils.loadImage(owner.reloadIcon[0]));
		owner.b_refresh.setRolloverIcon(AppUtils.loadImage(owner.reloadIcon[1]));
		owner.b_refresh.setPressedIcon(AppUtils.loadImage(owner.reloadIcon[2]));
		owner.b_refresh.setDisabledIcon(AppUtils.loadImage(owner.reloadIcon[3]));
		
		owner.b_refresh.setToolTipText("刷新 (F5)");
	}
}
