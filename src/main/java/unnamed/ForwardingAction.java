package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that forwards to the host's component.
 */
final class ForwardingAction extends AbstractAction {
	/** Reference to parent. */
	private VideoComponentUI host;
	
	/**
	 * Creates the action.
	 * 
	 * @param host Parent.
	 */
	ForwardingAction(VideoComponentUI host) {
		this.host = host;
	}
	
	@Override
	public final void actionPerformed(ActionEvent evt) {
		// host.component must be set before this fires. The event is not passed on.
		host.component.handleAction();
	}
}
