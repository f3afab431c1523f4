package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "check the send queue of the live or relay source": logs the UDP kernel and its peers.
 */
final class CheckSendQueueAction extends AbstractAction {
	private TrayMenu menu;

	CheckSendQueueAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ServerConfig.logInfo("发送队列: " + menu.trayOwner.getContext().getSessionManager().getKernel());
	}
}
