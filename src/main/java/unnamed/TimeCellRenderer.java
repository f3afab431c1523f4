package unnamed;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a millisecond timestamp as formatted time, right aligned.
 *
 */

@SuppressWarnings("serial")
final class TimeCellRenderer extends DefaultTableCellRenderer {

    TimeCellRenderer(TaskTable table) {
    }

    /**
     * Returns the default table cell renderer.
     *
     * @param table the <code>JTable</code>
     * @param value the value to assign to the cell at
     *			<code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row the row of the cell to render
     * @param column the column of the cell to render
     * @return the default table cell renderer
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);

        setHorizontalAlignment(SwingConstants.RIGHT);
        this.setValue(
            TaskTable.timeFormat.format(new Date(((Long) value).longValue())));

        return this;
    }    
    
}
