/*
 * Handles mouse input for one frame under a FrameController. A press on the title bar starts a
 * move through WindowDragger, a press on the frame starts a resize through WindowResizer, and
 * drags and the release continue and finish whichever began. The dragging and resizing flags live
 * on the controller and are shared with it; the release clears them, relays the desktop out and
 * repaints the frame. A left double-click on the title bar toggles maximize, and mouse movement
 * picks a resize cursor by border zone.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public final class WindowResizeHandler extends MouseInputAdapter
    implements SwingConstants
{

    /**
     * Set to 0 on each press, release and resetState; no method in this class sets another value.
     */
    int pressState;
    private WindowDragger mover;
    private WindowResizer resizer;
    private UiComponent frame;
    private FrameController owner;

    public WindowResizeHandler(FrameController fc)
    {
        owner = fc;
        frame = fc.frame;
        mover = new WindowDragger(fc);
        resizer = new WindowResizer(fc, this);
    }

    /**
     * Any mouse event that reaches the handlers after this throws NullPointerException wherever
     * they use owner or frame.
     */
    protected final void clearReferences()
    {
        frame = null;
        owner = null;
        mover = null;
        resizer = null;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
        if(!SwingUtilities.isLeftMouseButton(e))
            return;
        // Only a left double-click on the title bar of a maximizable frame toggles it; a vetoed
        // change is ignored and leaves the frame as it was.
        if(e.getClickCount() > 1 && e.getSource() == owner.getTitleBar() && frame.isMaximizable())
        {
            if(!frame.isMaximum())
                try
                {
                    frame.setMaximum(true);
                }
                catch(PropertyVetoException PVE) { }
            else
                try
                {
                    frame.setMaximum(false);
                }
                catch(PropertyVetoException PVE) { }
            return;
        } else
        {
            return;
        }
    }

    public final void resetState()
    {
        owner.dragging = false;
        owner.resizing = false;
        pressState = 0;
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
        // A release of any non-left button on the title bar opens the frame menu at the mouse
        // point and returns before the state reset below.
        if(!SwingUtilities.isLeftMouseButton(e) && e.getSource() == owner.getTitleBar())
        {
            Point p = e.getPoint();
            frame.getDesktop().getFrameMenu().showAt(owner.getTitleBar(), p.x, p.y, false);
            return;
        }
        if(owner.dragging)
        {
            // After a move, mode 8 is set before the desktop relayout. After a resize, mode 1 is
            // set only for a visible frame that isn't closing, but the relayout and repaint happen
            // either way.
            frame.setResizeMode(8);
            frame.getDesktop().relayout();
            frame.repaintContent();
            owner.dragging = false;
        } else
        if(owner.resizing)
        {
            if(frame.isVisible() && !frame.isClosing())
                frame.setResizeMode(1);
            frame.getDesktop().relayout();
            frame.repaintContent();
            owner.resizing = false;
            owner.resetCursor();
        }
        pressState = 0;
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        if(!SwingUtilities.isLeftMouseButton(e))
        {
            return;
        } else
        {
            // The title-bar checks come first. A press in the icon area opens the frame menu just
            // below the icon, and a press in the drag area starts a move in screen coordinates, so
            // neither reaches the resize branch.
            pressState = 0;
            if(e.getSource() == owner.getTitleBar())
            {
                AbstractTitleBar titleBar = (AbstractTitleBar)owner.getTitleBar();
                int bottom = AbstractTitleBar.iconBounds.y + AbstractTitleBar.iconBounds.height;
                if(AbstractTitleBar.isInIconArea(e.getX(), e.getY()))
                {
                    frame.getDesktop().getFrameMenu().showAt(owner.getTitleBar(), 0, bottom, false);
                    return;
                }
                boolean drag = titleBar.isInDragArea(e.getX(), e.getY());
                if(drag)
                {
                    Point p = e.getPoint();
                    SwingUtilities.convertPointToScreen(p, titleBar);
                    owner.dragging = true;
                    mover.startDrag(p.x, p.y);
                    return;
                }
            }
            // Any other left press on the frame or title bar of a resizable, non-maximized frame
            // starts a resize, passing the point in frame coordinates and the frame's current
            // bounds.
            if(frame.isResizable() && !frame.isMaximum())
            {
                if(e.getSource() == frame || e.getSource() == owner.getTitleBar())
                {
                    Point p = SwingUtilities.convertPoint((Component)e.getSource(), e.getX(), e.getY(), frame);
                    owner.resizing = true;
                    resizer.beginResize(p.x, p.y, frame.getBounds());
                }
                return;
            }
        }
    }

    @Override
    public final void mouseDragged(MouseEvent e)
    {
        if(owner.dragging)
        {
            // 0x10 is InputEvent.BUTTON1_MASK, so the move follows only while the left button is
            // held and the frame isn't maximized; the point is in screen coordinates, as with
            // startDrag.
            if(!frame.isMaximum() && (e.getModifiers() & 0x10) == 16)
            {
                Point p = e.getPoint();
                SwingUtilities.convertPointToScreen(p, (Component)e.getSource());
                mover.dragTo(p.x, p.y);
            }
        } else
        {
            // When no move is in progress, a drag on a resizable frame is passed to the resizer in
            // frame coordinates.
            if(!frame.isResizable())
                return;
            Point p = SwingUtilities.convertPoint((Component)e.getSource(), e.getX(), e.getY(), frame);
            resizer.resize(p.x, p.y);
            return;
        }
    }

    @Override
    public final void mouseMoved(MouseEvent e)
    {
        if(frame.isResizable() && !frame.isMaximum())
        {
            if(e.getSource() == frame || e.getSource() == owner.getTitleBar())
            {
                // Picks the resize cursor for the border zone under the mouse
                Component panel = frame.getPanel();
                // The zones are measured in the panel's coordinates and size, not the frame's.
                Point point = SwingUtilities.convertPoint((Component)e.getSource(), e.getX(), e.getY(), panel);
                int width = panel.getWidth();
                int height = panel.getHeight();
                // Corners are 10 by 10 and edges are 5 thick between them. Corners are tested
                // first, so they win where they overlap edges. For width 200 the upper edge covers
                // x 10 to 189 and the right edge x 195 to 199.
                Rectangle upperLeftCorner = new Rectangle(0, 0, 10, 10);
                Rectangle upperEdge = new Rectangle(10, 0, width - 20, 5);
                Rectangle upperRightCorner = new Rectangle(width - 10, 0, 10, 10);
                Rectangle rightEdge = new Rectangle(width - 5, 10, 5, height - 20);
                Rectangle lowerRightCorner = new Rectangle(width - 10, height - 10, 10, 10);
                Rectangle lowerEdge = new Rectangle(10, height - 5, width - 20, 5);
                Rectangle lowerLeftCorner = new Rectangle(0, height - 10, 10, 10);
                Rectangle leftEdge = new Rectangle(0, 10, 5, height - 20);
                if(upperLeftCorner.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR));
                else
                if(upperEdge.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                else
                if(upperRightCorner.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR));
                else
                if(rightEdge.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                else
                if(lowerRightCorner.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                else
                if(lowerEdge.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
                else
                if(lowerLeftCorner.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                else
                if(leftEdge.contains(point))
                    frame.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
                else
                    owner.resetCursor();
            } else
            {
                // Movement over any other source also resets the cursor, while a frame that is not
                // resizable or is maximized leaves the cursor unchanged.
                owner.resetCursor();
            }
            return;
        } else
        {
            return;
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
        // Entering or leaving a component restores the controller's cursor, so a resize cursor
        // does not stay after the mouse leaves the border.
        owner.resetCursor();
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
        owner.resetCursor();
    }
}
