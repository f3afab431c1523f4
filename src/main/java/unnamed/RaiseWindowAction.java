/*
 * Shows the content distribution window. It raises an existing ContentDistributeFrame that is
 * showing, or otherwise builds one from DistributeManager's task manager, centres it and makes it
 * visible.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

final class RaiseWindowAction extends AbstractAction {
	RaiseWindowAction(TrayMenu menu) {
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		Frame[] frames;
		int i;
		Frame[] candidates = frames = Frame.getFrames();
		int count = frames.length;

		// bring a frame that is already showing to the front instead of opening another one
		for (i = 0; i < count; ++i) {
			Frame frame;
			// Only a frame that is showing counts, so a hidden instance does not stop a new one
			// from being created.
			if ((frame = candidates[i]) instanceof ContentDistributeFrame
					&& frame.isShowing()) {
				JFrame window = (JFrame) frame;
				// Setting NORMAL restores a minimised frame before toFront raises it.
				window.setState(JFrame.NORMAL);
				window.toFront();
				return;
			}
		}

		ContentDistributeFrame distributeFrame;
		(distributeFrame = new ContentDistributeFrame(DistributeManager.getInstance()
				.getTaskManager())).addWindowListener(new MainWindowListener(this, distributeFrame));
		AppConfig.centerWindow(distributeFrame, distributeFrame.getWidth(), distributeFrame.getHeight());
		distributeFrame.setVisible(true);
	}
}
