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
		
		owner.refreshButton.setToolTipText("转至\"" + owner.urlField.getText() + "\"");

		owner.refreshButton.setIcon(AppUtils.loadImage(owner.gourlIcons[0]));
		owner.refreshButton.setRolloverIcon(AppUtils.loadImage(owner.gourlIcons[1]));
		owner.refreshButton.setPressedIcon(AppUtils.loadImage(owner.gourlIcons[2]));
		owner.refreshButton.setDisabledIcon(AppUtils.loadImage(owner.gourlIcons[3]));
	}
}
