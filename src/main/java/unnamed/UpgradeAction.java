package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The 现在升级 button of the update dialog.
 */
final class UpgradeAction implements ActionListener {

    private final UpdateDialog dialog;

    UpgradeAction(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        UpdateDialog.onUpgrade(dialog, e);
    }
}
