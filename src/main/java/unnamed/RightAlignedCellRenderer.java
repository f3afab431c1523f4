/*
 * Renders table cells with the default look but right-aligned; the alignment is set after the
 * superclass has filled in the text and colours. The ResultTable passed to the constructor is not
 * kept.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 右对齐的单元格渲染器.
 */
final class RightAlignedCellRenderer extends DefaultTableCellRenderer {

    RightAlignedCellRenderer(ResultTable panel) {
    }

    @Override
    final public Component getTableCellRendererComponent(JTable table, Object value,
                                                         boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        super.setHorizontalAlignment(SwingConstants.RIGHT);
        return this;
    }
}
