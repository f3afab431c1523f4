/*
 * A tree cell editor that keeps the default editing behaviour but has the superclass build its
 * editing container as an EditorContainer.
 */
package unnamed;

import java.awt.Container;

import javax.swing.JTree;
import javax.swing.plaf.UIResource;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

final class ContainerTreeCellEditor extends DefaultTreeCellEditor implements UIResource {
    public ContainerTreeCellEditor(final JTree t, final DefaultTreeCellRenderer renderer) {
        super(t, renderer);
    }

    protected final Container createContainer() {
        return new EditorContainer();
    }
}
