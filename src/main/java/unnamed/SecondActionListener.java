package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action to movePanelDown on the panel given at construction, ignoring the
 * event.
 */
final class SecondActionListener implements ActionListener {
    private IptvEditPanel target;
    SecondActionListener(IptvEditPanel tip) {
        super();
        target = tip;
    }
    @Override
    public final void actionPerformed(ActionEvent ae) {
        IptvEditPanel.movePanelDown(target);
    }
}
