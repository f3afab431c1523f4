package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that forwards every event to DestinationDialog.access$000 for its dialog.
 */
final class DelegatingAction2 extends AbstractAction {
	private DestinationDialog	dialog;

	DelegatingAction2(DestinationDialog paramDestinationDialog) {
		this.dialog = paramDestinationDialog;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		DestinationDialog.access$000(this.dialog);
	}
}
