package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Escape closes the dialog; the auth code dialog is closed as cancelled.
 */
final class EscapeKeyAction extends AbstractAction {

	private JDialog dialog;

	EscapeKeyAction(JDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (dialog instanceof AuthCodeDialog) {
			AuthCodeDialog.closeDialog((AuthCodeDialog) dialog);
		} else {
			dialog.setVisible(false);
			dialog.dispose();
		}
	}
}
