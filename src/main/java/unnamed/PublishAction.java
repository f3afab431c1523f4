package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tray "publish": opens the publish wizard on its publish page (PublishTypePanel) for a movie file
 * the author picks; cancelling the pick closes it again.
 */
final class PublishAction extends AbstractAction {

	private TrayMenu owner;

	PublishAction(TrayMenu owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		IptvMifFrame frame = new IptvMifFrame(ShareFileLocator.getInstance().asSharer());
		AppConfig.centerWindow(frame, frame.getWidth(), frame.getHeight());
		frame.setVisible(true);
		if (!frame.pane.publish()) {
			frame.pane.close();
		}
	}
}
