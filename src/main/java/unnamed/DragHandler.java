/*
 * Drags its owner with the left mouse button, keeping it above the taskbar and relaying out the
 * owner's desktop after each move. The owner must be a Component and a UiComponent as well;
 * mouseExited registers a PopupDismisser for all mouse-motion events.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public final class DragHandler extends MouseInputAdapter {

    ParentComponent owner;
    private Point pressPoint;
    PopupDismisser awtListener;
    boolean dragging = false;

    public DragHandler(ParentComponent owner) {
        this.owner = owner;
        awtListener = new PopupDismisser(this);
    }

    public final void mousePressed(MouseEvent evt) {
        // Kept in owner coordinates so the drag offset is measured from the first pressed point.
        pressPoint = SwingUtilities.convertPoint((Component) evt.getSource(), evt.getPoint(), (Component) owner);
    }

    public final void mouseReleased(MouseEvent evt) {
        dragging = false;
    }

    public final void mouseDragged(MouseEvent evt) {
        if (!SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        dragging = true;
        UiComponent f = (UiComponent) owner;
        Point event = SwingUtilities.convertPoint((Component) evt.getSource(), evt.getPoint(), (Component) owner);
        // Pressed at (10, 5) and dragged to (30, 5), the offset is (20, 0), so the owner moves 20
        // pixels right.
        event.translate(-pressPoint.x, -pressPoint.y);
        Point frameLoc = f.getLocationOnScreen();
        frameLoc.translate(event.x, event.y);
        //不允许拖放到任务栏
        if (frameLoc.y > f.getDesktop().getBounds().height - AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey) - 5) {
            frameLoc.y = f.getDesktop().getBounds().height - AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey) - 5;
        }
        f.setLocation(frameLoc.x, frameLoc.y);
        f.getDesktop().relayout();
    }

    public final void mouseEntered(MouseEvent e) {
        owner.setHovered(true);
    }

    public final void mouseExited(MouseEvent e) {
        Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }
}
