package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray item "stop recording" (made but not added to the menu): notes the stop in recordlog.txt.
 */
final class StopRecordAction extends AbstractAction {
	private TrayMenu menu;

	StopRecordAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ServerConfig.appendRecord("停止录制");
	}
}
