/*
 * Right-aligns a status cell and paints it black when the value equals "OK", and red for any other
 * value, after the default renderer has set the text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 状态字段的CellRenderer.
 */
final class StatusCellRenderer2 extends DefaultTableCellRenderer {

    StatusCellRenderer2(ResultTable panel) {
    }

    @Override
    final public Component getTableCellRendererComponent(JTable table, Object value,
                                                         boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Cell values must be non-null, since equals is called on the value itself; the colour is
        // set on every call because the same component is reused for each cell.
        if (!value.equals("OK"))
            super.setForeground(Color.red);
        else
            super.setForeground(Color.black);
        super.setHorizontalAlignment(SwingConstants.RIGHT);
        return this;
    }
}
