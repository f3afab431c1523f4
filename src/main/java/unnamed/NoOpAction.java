/*
 * An action that does nothing when fired; its constructor ignores the panel it receives.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NoOpAction extends AbstractAction {
	NoOpAction(ConnectionStatusPanel container) {
	}

	public final void actionPerformed(ActionEvent e) {
	}
}
