/*
 * Swing action that programmatically clicks the owning panel's button when fired, so that button's
 * own listeners run as for a mouse click.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ButtonClickAction extends AbstractAction { 

	private ButtonPanel owner;

	ButtonClickAction(ButtonPanel pn) {
		
		super();
		
		owner = pn;
	}

	public final void actionPerformed(ActionEvent ae) {
		
		owner.button.doClick();
	}
	
}
