package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button of the message dialog: hides and disposes it.
 */
final class CloseButtonAction implements ActionListener {

	private MessageDialog dialog;

	CloseButtonAction(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
		dialog.dispose();
	}
}
