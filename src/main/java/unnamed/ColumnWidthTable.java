package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public final class ColumnWidthTable extends JTable {

    public ColumnWidthTable(TableModel tableModel) {
        super(tableModel);
        setColumnWidths(1, 300, 195, 195);
        setColumnWidths(2, 300, 265, 265);
        setColumnWidths(3, 350, 210, 210);
        setRowHeight(20);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Auto-resize is off so the fixed column widths are kept when the table is resized.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        TableColumnModel tableColumnModel = getColumnModel();
        // Widths above were set by view index before "id" is removed, so those indices count it.
        // Moving the width calls after the removal would shift them.
        TableColumn tableColumn1 = getColumn("id");
        tableColumnModel.removeColumn(tableColumn1);
        setRowSorter(new TableRowSorter<TableModel>(tableModel));
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Arguments are maximum, minimum, then preferred width.
     */
    private void setColumnWidths(int columnIndex, int yText, int initTime, int hintTime) {
        TableColumnModel columnModel = getColumnModel();
        TableColumn tableColumn = columnModel.getColumn(columnIndex);
        tableColumn.setMaxWidth(yText);
        tableColumn.setMinWidth(initTime);
        tableColumn.setPreferredWidth(hintTime);
    }
}
