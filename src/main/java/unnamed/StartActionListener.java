package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tray debug item "test live performance of the server node": starts the live load test
 * (LiveSourceTask, settings from config.txt and livesource.txt) on the client's dispatcher.
 */
final class StartActionListener implements ActionListener {
	private TrayMenu menu;

	StartActionListener(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PeerClient owner = menu.trayOwner.getOwner();
		new LiveSourceTask(owner.getIdentity()).start();
	}
}
