package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape closes the About dialog.
 */
final class EscapeAction implements ActionListener {
    private AboutDialog dialog;

    EscapeAction(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        AboutDialog.closeDialog(dialog, e);
    }
}
