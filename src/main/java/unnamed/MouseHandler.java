package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Clicks on the TaskPanel list select the task under the pointer; a right click opens the popup.
 */
final class MouseHandler extends MouseAdapter {
	private TaskPanel panel;

	MouseHandler(TaskPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		TaskPanel.onMouseClicked(panel, e);
	}
}
