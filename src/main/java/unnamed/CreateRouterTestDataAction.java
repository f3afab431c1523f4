package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "create the data for the router response test": publishes the test file records
 * (TaskFactory) that the router tests ask for to the target of config.txt (WorkerLauncher).
 */
final class CreateRouterTestDataAction extends AbstractAction {
	private TrayMenu menu;

	CreateRouterTestDataAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		new WorkerLauncher(menu.trayOwner.getContext()).start();
	}
}
