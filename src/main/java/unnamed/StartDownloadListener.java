/*
 * Menu action that creates a ShareCollector for the tray owner's identity and starts it; each
 * click starts a new, separate collector.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartDownloadListener implements ActionListener {
	private TrayMenu menu;

	StartDownloadListener(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PeerClient owner = menu.trayOwner.getOwner();
		PacketDispatcher context = owner.getIdentity();
		ShareCollector startTest = new ShareCollector(context);
		startTest.start();
	}
}
