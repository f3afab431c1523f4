package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The 关闭 button of the wireless dialog.
 */
final class CloseButtonListener implements ActionListener {

    private final WirelessDialog dialog;

    CloseButtonListener(WirelessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        dialog.onCancel();
        dialog.closeWindow();
    }
}
