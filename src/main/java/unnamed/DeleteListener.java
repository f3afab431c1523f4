package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DestinationPanel.deleteDestination for its panel.
 */
final class DeleteListener implements ActionListener {
    private DestinationPanel panel;

    DeleteListener(DestinationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DestinationPanel.deleteDestination(this.panel);
    }
}
