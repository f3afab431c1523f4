package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Press and release on the program tree: a left press followed by its release opens the row.
 */
final class TreeClickHandler extends MouseAdapter
{
    private ProgramTree tree;

    TreeClickHandler(ProgramTree tree)
    {
        this.tree = tree;
    }

    public final void mousePressed(MouseEvent e)
    {
        ProgramTree.pressRow(tree, e);
    }

    public final void mouseReleased(MouseEvent e)
    {
        if(SwingUtilities.isLeftMouseButton(e) && tree.leftPressed)
            ProgramTree.openSelected(tree, e);
        ProgramTree.releaseRow(tree, e);
    }

    public final void mouseExited(MouseEvent e)
    {
        tree.clearSelection();
    }
}
