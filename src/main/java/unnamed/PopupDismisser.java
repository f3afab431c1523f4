package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Installed by DragHandler when the mouse leaves its owner: on the next mouse motion outside the
 * owner (and not while dragging) it ends the owner's hover and removes itself.
 */
final class PopupDismisser implements AWTEventListener {

    private final DragHandler handler;

    PopupDismisser(DragHandler handler) {
        this.handler = handler;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
        if (!(event instanceof MouseEvent) || handler.dragging) {
            return;
        }
        MouseEvent e = (MouseEvent) event;
        Component owner = (Component) handler.owner;
        if (!owner.isShowing()) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(handler.awtListener);
            return;
        }
        Point p = e.getLocationOnScreen();
        SwingUtilities.convertPointFromScreen(p, owner);
        if (!owner.contains(p)) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(handler.awtListener);
            handler.owner.setHovered(false);
        }
    }
}
