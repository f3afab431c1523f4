/*
 * A component listener that ignores hide, move and show events and reports only resizes, by
 * calling onResized on the owner frame held by its superclass.
 */
package unnamed;

import java.awt.event.ComponentEvent;

public final class ResizeListener extends WindowStateListener {
    public ResizeListener(final FrameUi ownerFrame) {
        super(ownerFrame);
    }

    public final void componentHidden(final ComponentEvent e) { }

    public final void componentMoved(final ComponentEvent e) { }

    public final void componentResized(final ComponentEvent e) {
        this.owner.onResized();
    }

    public final void componentShown(final ComponentEvent e) { }
}
