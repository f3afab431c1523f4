package unnamed;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.InetAddress;

import javax.swing.AbstractAction;

/**
 * Tray debug item "PING this machine": logs whether the local address answers.
 */
final class EmptyAction extends AbstractAction {
	private TrayMenu menu;

	EmptyAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			InetAddress local = ServerConfig.getLocalAddress();
			if (local == null) {
				local = InetAddress.getLocalHost();
			}
			ServerConfig.logInfo("PING " + local + ": " + local.isReachable(3000));
		} catch (IOException ex) {
			ServerConfig.logError("PING " + ex.getMessage());
		}
	}
}
