package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray item "stop play back, back to live" (made but not added to the menu): notes it in recordlog.txt.
 */
final class StopPlaybackAction extends AbstractAction {
	private TrayMenu menu;

	StopPlaybackAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ServerConfig.appendRecord("停止回放转到直播");
	}
}
