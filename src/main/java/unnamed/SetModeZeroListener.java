/*
 * Menu action that looks up the tray owner's player in PlayerRegistry and sets its mode to 0.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModeZeroListener implements ActionListener {
	private TrayMenu menu;

	SetModeZeroListener(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PeerClient owner = menu.trayOwner.getOwner();
		PlayerRegistry.lookup(owner.getIdentity()).setMode(0);
	}
}
