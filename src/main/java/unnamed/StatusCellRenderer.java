package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a status, in red unless it is "OK" or empty.
 */

@SuppressWarnings("serial")
final class StatusCellRenderer extends DefaultTableCellRenderer {

    /**
     * The table argument is ignored.
     */
    StatusCellRenderer(TaskTable table) {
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
        // The superclass sets selection colours and text first.
        super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);

        // The foreground is set on every call because one renderer component paints every cell, so
        // red would otherwise carry over. Null and "OK" use the table's normal or selection
        // colour; anything else is red even when selected.
        if (value == null || value.equals("OK"))
            this.setForeground(
                !isSelected ? table.getForeground() :
                              table.getSelectionForeground());
        else this.setForeground(Color.red);

        // This is applied to every cell, whatever its status.
        setHorizontalAlignment(SwingConstants.RIGHT);

        return this;
    }    
    
}
