package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray item "start recording" (made but not added to the menu): notes the start in recordlog.txt.
 */
final class StartRecordAction extends AbstractAction {
	private TrayMenu menu;

	StartRecordAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ServerConfig.appendRecord("开始录制");
	}
}
