package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {
    private InfoDialog dialog;

    RefreshListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        InfoDialog.refreshText(this.dialog);
    }
}
