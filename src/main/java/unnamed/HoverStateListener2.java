package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Hover look of the show-all button; a click switches the program tree between the entries only
 * and the entries with their folders.
 */
final class HoverStateListener2 extends MouseAdapter
{
    private ShowAllButton button;

    HoverStateListener2(ShowAllButton button)
    {
        this.button = button;
    }

    public final void mouseEntered(MouseEvent e)
    {
        button.hovered = true;
        button.repaint();
    }

    public final void mouseExited(MouseEvent e)
    {
        button.hovered = false;
        button.repaint();
    }

    public final void mouseClicked(MouseEvent e)
    {
        if(!SwingUtilities.isLeftMouseButton(e))
            return;
        ProgramTree tree = button.menu.tree;
        tree.restoreExpansion(!tree.isDirty());
        button.repaint();
    }
}
