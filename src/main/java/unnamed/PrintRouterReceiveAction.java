package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "print the router receive result".
 */
final class PrintRouterReceiveAction extends AbstractAction {
	private TrayMenu menu;

	PrintRouterReceiveAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (StartActionListener2.results != null) {
			ServerConfig.logInfo(StartActionListener2.results.report());
		}
	}
}
