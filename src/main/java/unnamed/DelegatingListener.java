package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards every event to ConfirmDialog3.access$000 for its dialog.
 */
final class DelegatingListener implements ActionListener {
	private ConfirmDialog3	dialog;

	DelegatingListener(ConfirmDialog3 paramConfirmDialog3) {
		this.dialog = paramConfirmDialog3;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		ConfirmDialog3.access$000(this.dialog);
	}
}
