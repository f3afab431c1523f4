package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DestinationPanel.modifyDestination for its panel.
 */
final class OwnerActionListenerB implements ActionListener {
    private DestinationPanel panel;

    OwnerActionListenerB(DestinationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DestinationPanel.modifyDestination(this.panel);
    }
}
