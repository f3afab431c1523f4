/*
 * Window listener that calls notifyIndex on its target element when the window is closed and
 * ignores other window events.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseAdapter extends WindowAdapter {
	private BaseElement target;

	WindowCloseAdapter(BaseElement target) {
		super();
		this.target = target;
	}

	public final void windowClosed(WindowEvent e) {
		target.notifyIndex();
	}
}
