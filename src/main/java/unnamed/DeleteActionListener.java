package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes its entry panel from the playlist when the delete button is pressed.
 */
final class DeleteActionListener implements ActionListener {
    private IptvEditPanel target;

    DeleteActionListener(IptvEditPanel panel) {
        target = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        IptvEditPanel.removePanel(target);
    }
}
