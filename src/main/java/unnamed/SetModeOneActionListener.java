/*
 * Menu action that looks up the tray owner's player in PlayerRegistry and sets its state, not its
 * mode, to 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetModeOneActionListener implements ActionListener {
	private TrayMenu menu;

	SetModeOneActionListener(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PeerClient owner = menu.trayOwner.getOwner();
		PlayerRegistry.lookup(owner.getIdentity()).setState(1);
	}
}
