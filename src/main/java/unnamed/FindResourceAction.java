package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tray debug item "test finding sources": queries the resource centre for the sources of the
 * files listed in source.txt (SourceQueryTask) on the client's dispatcher.
 */
final class FindResourceAction implements ActionListener {
	private TrayMenu menu;

	FindResourceAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		PeerClient owner = menu.trayOwner.getOwner();
		SourceQueryTask.getInstance(owner.getIdentity()).startSearch();
	}
}
