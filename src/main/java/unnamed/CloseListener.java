package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
    private InfoDialog dialog;

    CloseListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        InfoDialog.closeDialog(this.dialog);
    }
}
