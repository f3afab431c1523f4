/*
 * Action listener that passes each action on to the static refresh method of the panel class,
 * handing it the owning panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondaryActionListener implements ActionListener {
	private EncryptInfoPanel owner;

	SecondaryActionListener(EncryptInfoPanel owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		EncryptInfoPanel.refresh(owner);
	}
}
