package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;

/**
 * Look of a desktop icon: the icon paints itself; the UI hands its mouse events to the shared
 * SelectionHandler through ToolbarMouseListener, and drags as they come.
 */
final class FileIconUI extends ButtonUI implements MouseMotionListener
{
    FileIconButton delegate;
    private ToolbarMouseListener mouseListener;

    FileIconUI()
    {
    }

    public final void installUI(JComponent c)
    {
        delegate = (FileIconButton)c;
        mouseListener = new ToolbarMouseListener(this);
        c.addMouseListener(mouseListener);
        c.addMouseMotionListener(this);
    }

    public final void uninstallUI(JComponent c)
    {
        c.removeMouseListener(mouseListener);
        c.removeMouseMotionListener(this);
        mouseListener = null;
        delegate = null;
    }

    public final void paint(Graphics g, JComponent c)
    {
    }

    public final void mouseDragged(MouseEvent e)
    {
        SelectionHandler.getInstance().onMouseDragged(e);
    }

    public final void mouseMoved(MouseEvent e)
    {
    }
}
