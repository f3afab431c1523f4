package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray "publish": opens (or raises) the publish wizard, the same frame as "create".
 */
final class PublishAction extends AbstractAction {

	private TrayMenu owner;

	PublishAction(TrayMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		new OpenMainFrameAction(owner).actionPerformed(event);
	}
}
