/*
 * Hides the volume window when it stops being the active window, for example when the user clicks
 * elsewhere; every other window event is ignored, so closing or iconifying adds nothing here.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class HideOnWindowDeactivate extends WindowAdapter {
	private VolumeWindow window;

	HideOnWindowDeactivate(VolumeWindow window) {
		this.window = window;
	}

	@Override
	public final void windowActivated(WindowEvent event) {
	}

	@Override
	public final void windowClosed(WindowEvent event) {
	}

	@Override
	public final void windowClosing(WindowEvent event) {
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {
		window.setVisible(false);
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
	}

	@Override
	public final void windowIconified(WindowEvent event) {
	}

	@Override
	public final void windowOpened(WindowEvent event) {
	}
}
