/*
 * Listener for DialogWindow's Cancel button that closes the owner dialog with setVisible(true) and
 * dispose, and leaves its confirmed flag untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	private DialogWindow owner;

	CancelListener(DialogWindow owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.setVisible(true);
		this.owner.dispose();
	}
}
