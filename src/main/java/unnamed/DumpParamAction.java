package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "dump PARAM.DAT to param.txt": appends every peer of the store read from resource/param.dat to resource/param.txt, one a line.
 */
final class DumpParamAction extends AbstractAction {
	private TrayMenu menu;

	DumpParamAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigStore store = menu.trayOwner.getContext().getSessionManager().getSettings();
		PeerInfo[] nodes = store.getAllNodes();
		for (int i = 0; i < nodes.length; i++) {
			TrayMenu.appendParamLog(nodes[i] + "\r\n");
		}
	}
}
