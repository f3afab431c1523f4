package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The 1 s timer of ConnectionStatusPanel while joining: alternates the two connecting frames.
 */
final class RetryTimerListener implements ActionListener {
	private ConnectionStatusPanel panel;

	RetryTimerListener(ConnectionStatusPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		panel.animationFrame++;
		if (panel.animationFrame % 2 == 0) {
			panel.progressIndicator.setImage(panel.connectingIcon1.getImage());
		} else {
			panel.progressIndicator.setImage(panel.connectingIcon2.getImage());
		}
	}
}
