package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the auth code dialog as cancelled.
 */
final class CancelButtonListener implements ActionListener {

	private AuthCodeDialog dialog;

	CancelButtonListener(AuthCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AuthCodeDialog.closeDialog(dialog);
	}
}
