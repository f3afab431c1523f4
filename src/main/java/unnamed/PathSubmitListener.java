package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enter in the path field confirms the selection and closes the dialog.
 */
final class PathSubmitListener implements ActionListener {
    private FindVideoPanel panel;

    PathSubmitListener(FindVideoPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.confirmSelection();
    }
}
