package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray "about": raises a showing About dialog, or else opens a new one centred.
 */
final class ShowAboutAction extends AbstractAction {

	private TrayMenu owner;

	ShowAboutAction(TrayMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		String title = AppConfig.getResource("ui.trayicon.about");
		if (TrayMenu.activateDialog(owner, title)) {
			return;
		}
		AboutDialog dialog = new AboutDialog(null, title, true);
		AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
		dialog.setVisible(true);
	}
}
