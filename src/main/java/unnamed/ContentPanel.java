/*
 * FrameUi subclass whose hide, show and dispose hooks do nothing. Its window listener is a
 * SilentComponentListener, created on first request and then reused.
 */
package unnamed;

public final class ContentPanel
extends FrameUi {

    public ContentPanel(UiComponent window) {
        super(window);
    }

    public final void onHide() {
    }

    public final void onShow() {
    }

    public final void onDispose() {
    }

    public final WindowStateListener getWindowListener() {
        if (this.windowListener == null) {
            this.windowListener = new SilentComponentListener(this);
        }
        return this.windowListener;
    }
}
