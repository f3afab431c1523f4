package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class OkButtonAction extends AbstractAction {
	private SettingsPanel owner;

	OkButtonAction(SettingsPanel dialog1) {
		super();
		owner = dialog1;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		JButton source = (JButton) evt.getSource();
		source.requestFocusInWindow();
		String controlButton = source.getName();
		// Only the button named "ok" saves the editor values. Any button closes the dialog; it
		// shows today again when reopened.
		if (controlButton.equals("ok")) {
			int bnds[] = this.owner.editor.getSelectedValues();
			AppSettings2.getInstance().setSystemTime(bnds[0], bnds[1],
					bnds[2], bnds[3], bnds[4], bnds[5]);
			SettingsPanel.delayReset(this.owner, 30000);
		}
		this.owner.settingsWindow.closeWindow();
	}
}
