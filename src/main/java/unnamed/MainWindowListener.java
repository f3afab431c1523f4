package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener of the distribution window opened by RaiseWindowAction: each time the window comes to
 * the front it shows the tasks and the selected task again.
 */
final class MainWindowListener extends WindowAdapter {
	private RaiseWindowAction action;
	private ContentDistributeFrame frame;

	MainWindowListener(RaiseWindowAction action, ContentDistributeFrame frame) {
		this.action = action;
		this.frame = frame;
	}

	@Override
	public final void windowActivated(WindowEvent e) {
		frame.refresh();
	}
}
