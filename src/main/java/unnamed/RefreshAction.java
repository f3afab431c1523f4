package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "check whether the shared files are in use": logs the transfer sink of the client's hub.
 */
final class RefreshAction extends AbstractAction {
	private TrayMenu menu;

	RefreshAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ServerConfig.logInfo("共享文件: " + menu.trayOwner.getContext().getSessionManager().getSession());
	}
}
