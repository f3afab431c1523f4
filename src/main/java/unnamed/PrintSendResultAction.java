package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "print the send result".
 */
final class PrintSendResultAction extends AbstractAction {
	private TrayMenu menu;

	PrintSendResultAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (TestRouterResponseAction.results != null) {
			ServerConfig.logInfo(TestRouterResponseAction.results.report());
		}
	}
}
