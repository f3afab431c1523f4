package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * Tray debug item "create the data for the router response test": makes the test file records (TaskFactory) the router tests ask for.
 */
final class CreateRouterTestDataAction extends AbstractAction {
	private TrayMenu menu;

	CreateRouterTestDataAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ArrayList files = TaskFactory.createTestFiles();
		ServerConfig.logInfo("测试数据: " + files.size());
	}
}
