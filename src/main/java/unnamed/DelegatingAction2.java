package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that forwards every event to DestinationDialog.cancel for its dialog.
 */
final class DelegatingAction2 extends AbstractAction {
	private DestinationDialog	dialog;

	DelegatingAction2(DestinationDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		DestinationDialog.cancel(this.dialog);
	}
}
