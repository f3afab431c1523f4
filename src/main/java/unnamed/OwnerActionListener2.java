package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of the pay dialog: stops the countdown and closes it with its result.
 */
final class OwnerActionListener2 implements ActionListener {

	private VideoPayDialog dialog;

	OwnerActionListener2(VideoPayDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.stopAndClose();
	}
}
