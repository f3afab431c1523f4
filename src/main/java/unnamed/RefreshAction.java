package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray debug item "check whether the shared files are in use": shows the shared files and whether
 * a session reads each, 刷新 reads them again.
 */
final class RefreshAction extends AbstractAction {
	RefreshAction(TrayMenu menu) {
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		InfoDialog.showReport("检查共享文件是否正在使用", InfoProvider.SHARES);
	}
}
