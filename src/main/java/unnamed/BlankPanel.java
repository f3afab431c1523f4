package unnamed;

import javax.swing.JPanel;

final class BlankPanel extends JPanel {

	BlankPanel(ComponentHost host) {

	}

}
