/*
 * Menu action that starts a new ShareTestRunner for the tray owner's identity.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartTaskListener implements ActionListener {
	private TrayMenu menu;

	StartTaskListener(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		PeerClient owner = menu.trayOwner.getOwner();
		ShareTestRunner startTest = new ShareTestRunner(owner.getIdentity());
		// Both debug flags are static, so they affect every user of these classes, and nothing
		// here switches them back off.
		TaskRequestWrapper.debugMode = true;
		PacketDispatcher.debugMode = true;
		startTest.start();
	}
}
