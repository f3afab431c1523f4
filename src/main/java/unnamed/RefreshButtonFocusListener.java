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
		
		owner.refreshButton.setIcon(AppUtils.loadImage(owner.refreshIcons[0]));
		owner.refreshButton.setRolloverIcon(AppUtils.loadImage(owner.refreshIcons[1]));
		owner.refreshButton.setPressedIcon(AppUtils.loadImage(owner.refreshIcons[2]));
		owner.refreshButton.setDisabledIcon(AppUtils.loadImage(owner.refreshIcons[3]));
		
		owner.refreshButton.setToolTipText("刷新 (F5)");
	}
}
