package unnamed;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a millisecond timestamp as formatted time, right aligned.
 */

@SuppressWarnings("serial")
final class DateCellRenderer2 extends DefaultTableCellRenderer {

    /**
     * The table argument is ignored.
     */
    DateCellRenderer2(TaskTable table) {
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
        // The superclass sets selection colours, border and font first; the text it sets is then
        // replaced.
        super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);

        setHorizontalAlignment(SwingConstants.RIGHT);
        // The value must be a non-null Long of epoch milliseconds. Any other type throws
        // ClassCastException, and null throws NullPointerException. The formatter is the static
        // one on TaskTable.
        this.setValue(
            TaskTable.timeFormat.format(new Date(((Long) value).longValue())));

        return this;
    }    
    
}
