package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondActionListener2 implements ActionListener {

    private ControlPanel controlPanel;

    SecondActionListener2(ControlPanel controlPanel) {
        this.controlPanel = controlPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
		// Sends the button action to the control panel to show the confidential information.
		controlPanel.displayConfidentialInfo();
    }
}
