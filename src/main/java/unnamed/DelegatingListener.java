package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards every event to DestinationDialog.cancel for its dialog.
 */
final class DelegatingListener implements ActionListener {
	private DestinationDialog	dialog;

	DelegatingListener(DestinationDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		DestinationDialog.cancel(this.dialog);
	}
}
