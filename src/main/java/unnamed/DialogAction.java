package unnamed;

import java.awt.event.ActionEvent;
import javax.swing.JOptionPane;

import javax.swing.AbstractAction;

/**
 * Tray debug item "stop UDP": closes the UDP kernel's socket after the user confirms.
 */
final class DialogAction extends AbstractAction {
	private TrayMenu menu;

	DialogAction(TrayMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (JOptionPane.showConfirmDialog(null, "停止UDP?", "UDP", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			menu.trayOwner.getContext().getSessionManager().getKernel().stop();
		}
	}
}
