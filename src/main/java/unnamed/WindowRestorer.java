/*
 * Opens a PlayerFrame, created on the first execute, and restores its saved state from
 * AppSettings2. It is maximized when the app flag is set or no bounds are saved. Otherwise it
 * takes the saved size at a position snapped by findSnapPoint. onStart needs execute to have run
 * first.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;

public final class WindowRestorer extends BaseElement {
	PlayerFrame window;

	@Override
	public final void onItemsLoaded(Object[] tokens,
			ImageIcon icon) {
	}

	@Override
	public final void execute() {
		if (window == null) {
			window = new PlayerFrame();
		}
		window.addWindowListener(new WindowBoundsSaver(this, window));
		boolean flag;
		// When set, the flag forces a maximized window, and saved bounds are ignored.
		if (flag = AppSettings2.getInstance().isAppFlagSet(getDefaultName())) {
			try {
				// A vetoed maximize is ignored, leaving the frame at its current bounds.
				window.setMaximum(true);
			} catch (PropertyVetoException e) {
			}
		} else {
			Rectangle savedBounds;
			if ((savedBounds = AppSettings2.getInstance().getAppBounds(getDefaultName())) == null) {
				try {
					window.setMaximum(true);
				} catch (PropertyVetoException e) {
				}
			} else {
				Point position = AppSettings2.getInstance().findSnapPoint(savedBounds.x,
						savedBounds.y);
				window.setBounds(position.x, position.y, savedBounds.width,
						savedBounds.height);
			}
		}
		window.setVisible(true);
	}

	public WindowRestorer() {
		setLevel(0);
		setEnabled(true);
	}

	@Override
	public final void onStart() {
		// Only at level 0. An iconified, iconable frame is de-iconified without being raised; any
		// other frame is brought to front.
		if (getLevel() == 0) {
			if (window.isIconified() && window.isIconable()) {
				try {
					window.setIconified(false);
					return;
				} catch (PropertyVetoException e) {
					return;
				}
			}
			window.toFront();
		}
	}
}
