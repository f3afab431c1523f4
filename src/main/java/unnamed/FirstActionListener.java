package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action to movePanelUp on the panel given at construction, ignoring the event.
 */
final class FirstActionListener implements ActionListener {
    private IptvEditPanel target;
    FirstActionListener(IptvEditPanel tip) {
        super();
        target = tip;
    }
    @Override
    public final void actionPerformed(ActionEvent ae) {
        IptvEditPanel.movePanelUp(target);
    }
}
