package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Tree look of the start menu: no lines; folders open through ProgramTree's own click handling.
 */
final class ProgramTreeUI extends BasicTreeUI
{
    ProgramTreeUI()
    {
    }

    protected final void installDefaults()
    {
        super.installDefaults();
        tree.setToggleClickCount(0);
    }

    protected final void paintHorizontalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
    {
    }

    protected final void paintVerticalPartOfLeg(Graphics g, Rectangle clipBounds, Insets insets, TreePath path)
    {
    }
}
