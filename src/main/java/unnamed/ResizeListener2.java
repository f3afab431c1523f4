package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Tells the browser process the new size of a browser tab.
 */
final class ResizeListener2 extends ComponentAdapter {

    private final BrowserTab owner;

    ResizeListener2(BrowserTab owner) {
        this.owner = owner;
    }

    @Override
    public final void componentResized(ComponentEvent e) {
        owner.notifyResized();
    }
}
