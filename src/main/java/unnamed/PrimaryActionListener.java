/*
 * Action listener that passes each action on to the static removeSelected method of the panel
 * class, handing it the owning panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrimaryActionListener implements ActionListener {
	private EncryptInfoPanel owner;

	PrimaryActionListener(EncryptInfoPanel owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		EncryptInfoPanel.removeSelected(owner);
	}
}
