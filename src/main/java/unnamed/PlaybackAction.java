package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray item "play back" (made but not added to the menu): notes it in recordlog.txt.
 */
final class PlaybackAction extends AbstractAction {
	private TrayMenu menu;

	PlaybackAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ServerConfig.appendRecord("回放");
	}
}
