package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands every action event unchanged to the dialog's handleAction.
 */
final class DialogActionListener implements ActionListener {

    private ConfirmDialog dialog;

    DialogActionListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.handleAction(event);
    }
}
