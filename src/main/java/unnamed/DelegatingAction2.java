package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that forwards every event to ConfirmDialog3.access$000 for its dialog.
 */
final class DelegatingAction2 extends AbstractAction {
	private ConfirmDialog3	dialog;

	DelegatingAction2(ConfirmDialog3 paramConfirmDialog3) {
		this.dialog = paramConfirmDialog3;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		ConfirmDialog3.access$000(this.dialog);
	}
}
