/*
 * Hides the given ConfirmDialog, then disposes it, when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction2 extends AbstractAction {
    private ConfirmDialog dialog;

    CloseDialogAction2(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }
}
