package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to DestinationPanel.selectDestination for its panel.
 */
final class SelectListener implements ActionListener {
    private DestinationPanel panel;

    SelectListener(DestinationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DestinationPanel.selectDestination(this.panel);
    }
}
