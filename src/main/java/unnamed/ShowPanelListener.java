/*
 * Menu action that looks up the tray owner's player in PlayerRegistry and calls show on it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowPanelListener implements ActionListener {
	private TrayMenu menu;

	ShowPanelListener(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PeerClient owner = menu.trayOwner.getOwner();
		PlayerRegistry.lookup(owner.getIdentity()).show();
	}
}
