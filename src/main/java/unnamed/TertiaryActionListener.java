/*
 * Action listener that passes each action on to the static chooseFile method of the panel class,
 * handing it the owning panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TertiaryActionListener implements ActionListener {
	private EncryptInfoPanel owner;

	TertiaryActionListener(EncryptInfoPanel owner) {
		super();
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		EncryptInfoPanel.chooseFile(owner);
	}
}
