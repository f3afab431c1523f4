/*
 * Steps the context menu's target frame back by one state, ignoring vetoed changes. A maximized
 * frame that is also iconified is de-iconified, while a maximized one is restored from maximum.
 * Otherwise an iconable, iconified frame is de-iconified. Focus is restored afterwards if the
 * frame was hidden at the start.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;

public final class ToggleStateAction extends AbstractAction {
	private ContextMenu host;

	public ToggleStateAction(ContextMenu host, String name) {
		super(name);
		this.host = host;
	}

	public final void actionPerformed(ActionEvent e) {
		UiComponent frame = host.getTarget();
		// Captured before any change so that the restoreFocus decision reflects the frame's state
		// at the start.
		boolean hidden = frame.isHidden();
		boolean handled = false;

		if (frame.isMaximizable()) {
			if (frame.isMaximum() && frame.isIconified()) {
				handled = true;

				try {
					frame.setIconified(false);
				} catch (PropertyVetoException exc) {
				}
			} else if (frame.isMaximum()) {
				handled = true;

				try {
					frame.setMaximum(false);
				} catch (PropertyVetoException exc) {
				}
			}
		}

		// handled keeps a frame already de-iconified or un-maximized above from being changed a
		// second time.
		if ((!handled) && frame.isIconable() && frame.isIconified()) {
			try {
				frame.setIconified(false);
			} catch (PropertyVetoException exc) {
			}
		}

		if (hidden)
			frame.restoreFocus();
	}
}
