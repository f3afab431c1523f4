package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "print resources": logs the records of the store.
 */
final class PrintResourceAction extends AbstractAction {
	private TrayMenu menu;

	PrintResourceAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ConfigStore store = menu.trayOwner.getContext().getSessionManager().getSettings();
		ServerConfig.logInfo("资源: " + store.queryRecords("", null, 100));
	}
}
