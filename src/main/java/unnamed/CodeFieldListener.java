package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submits the typed auth code of the dialog.
 */
final class CodeFieldListener implements ActionListener {

	private AuthCodeDialog dialog;

	CodeFieldListener(AuthCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		AuthCodeDialog.submitCode(dialog);
	}
}
