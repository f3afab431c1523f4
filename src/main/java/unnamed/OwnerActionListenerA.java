package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DestinationPanel.addDestination for its panel.
 */
final class OwnerActionListenerA implements ActionListener {
    private DestinationPanel panel;

    OwnerActionListenerA(DestinationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DestinationPanel.addDestination(this.panel);
    }
}
