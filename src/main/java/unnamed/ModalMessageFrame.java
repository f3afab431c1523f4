/*
 * A fixed-size frame that can't be resized or maximized, whose content is an UpdateDownloadPanel.
 * The protected methods forward progress, the finished state and the button actions to that panel,
 * and closing only hides the frame.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JLabel;

public final class ModalMessageFrame extends BaseFrame {
    private UpdateDownloadPanel content;

    public ModalMessageFrame(final String title, final long loc) {
        // The frame title is a fixed string, and the title argument goes to the panel instead.
        super("升级未来之窗", false);
        final JLabel label = new JLabel();
        setSize(430, 260);
        setResizable(false);
        setMaximizable(false);
        this.content = new UpdateDownloadPanel(title, loc);
        getContentPane().add(this.content, "Center");
    }

    @Override
    public final void closeWindow() {
        setVisible(false);
    }

    /**
     * The frame reports no view, since getViewBounds returns null and getViewCount returns 0, so
     * callers must handle a null rectangle.
     */
    @Override
    public final Rectangle getViewBounds() {
        return null;
    }

    @Override
    public final int getViewCount() {
        return 0;
    }

    @Override
    public final void onPageChanged(final int state) { }

    @Override
    public final boolean isResizableView() {
        return true;
    }

    protected final void setProgress(final int sec, final float percentage) {
        this.content.onProgress(sec, percentage);
    }

    protected final void setAnimating(final boolean animating) {
        this.content.showFinished(animating);
    }

    protected final void setButtons(final Action a, final Action a2) {
        this.content.setListeners(a, a2);
    }
}
