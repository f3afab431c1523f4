/*
 * On any action, ignores the event and calls Controller.handleMenuAction with the Controller
 * passed to the constructor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TrayMenuListener implements ActionListener {

	private Controller owner;

	TrayMenuListener(Controller owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Controller.handleMenuAction(owner);
	}

}
