/*
 * Hides the volume window as soon as it loses keyboard focus; gaining focus does nothing.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class HideOnFocusLost extends FocusAdapter {
	private VolumeWindow window;

	HideOnFocusLost(VolumeWindow window) {
		this.window = window;
	}

	@Override
	public final void focusGained(FocusEvent event) {
	}

	@Override
	public final void focusLost(FocusEvent e) {
		window.setVisible(false);
	}
}
