package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "restart UDP": reopens the UDP kernel's socket.
 */
final class RestartUdpAction extends AbstractAction {
	private TrayMenu menu;

	RestartUdpAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		menu.trayOwner.getContext().getSessionManager().getKernel().restart();
	}
}
