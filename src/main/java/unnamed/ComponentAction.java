/*
 * Forwards a Swing action to the ComponentHost, passing the name of the TabCloseButton that fired
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ComponentAction extends AbstractAction {

	private ComponentHost handler;

	ComponentAction(ComponentHost action) {
		super();
		this.handler = action;
	}

	public final void actionPerformed(ActionEvent event) {
		TabCloseButton button = (TabCloseButton) event.getSource();
		this.handler.handleAction(button.getName());
	}
}
