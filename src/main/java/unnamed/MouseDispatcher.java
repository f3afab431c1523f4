/*
 * Forwards mouse press, release, click and drag events to the SelectionHandler singleton and
 * ignores mouse moves, enters, exits and property changes. The owner passed to the constructor is
 * not kept.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.MouseInputListener;

/**
 * 鼠标事件分发器。
 */
final class MouseDispatcher implements PropertyChangeListener, MouseInputListener {

    /**
     * 构造函数。
     */
    MouseDispatcher(VideoComponentUI owner) {
        // 不理会。
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        // 不理会。
    }

    public final void mouseDragged(MouseEvent e) {
        // getInstance is called on every event, so each event goes to whatever instance it returns
        // at that moment.
        SelectionHandler.getInstance().onMouseDragged(e);
    }

    public final void mouseClicked(MouseEvent e) {
        SelectionHandler.getInstance().onMouseClicked(e);
    }

    public final void mouseEntered(MouseEvent e) {
        // 不理会。
    }

    public final void mouseExited(MouseEvent e) {
        // 不理会。
    }

    public final void mousePressed(MouseEvent e) {
        SelectionHandler.getInstance().onMousePressed(e);
    }

    public final void mouseReleased(MouseEvent e) {
        SelectionHandler.getInstance().onMouseReleased(e);
    }

    public final void mouseMoved(MouseEvent e) {
        // 不理会。
    }

}
