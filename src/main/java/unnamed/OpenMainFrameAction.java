package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Raises an already showing main frame, or else creates, centres and shows a new one.
 */
final class OpenMainFrameAction extends AbstractAction {
    OpenMainFrameAction(final TrayMenu menu) {
    }
    
    @Override
    public final void actionPerformed(final ActionEvent event) {
        final Frame[] frameArray = Frame.getFrames();
        for (int n = 0; n < frameArray.length; n++) {
            final Frame frame = frameArray[n];
            // bring an already showing main frame to the front instead of opening another
            if (frame instanceof IptvMifFrame && frame.isShowing()) {
                ((JFrame) frame).setState(0);
                // The early return means at most one frame is raised and no new frame is opened.
                frame.toFront();
                return;
            }
        }
        final IptvMifFrame instance;
        // The new frame is centred using its own size before it is made visible.
        AppConfig.centerWindow(instance = new IptvMifFrame(ShareFileLocator.getInstance().asSharer()), instance.getWidth(), instance.getHeight());
        instance.setVisible(true);
    }
}
