package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The About dialog's OK button closes it.
 */
final class OkListener implements ActionListener {
    private AboutDialog dialog;

    OkListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        AboutDialog.closeDialog(dialog, e);
    }
}
