/*
 * Progress-bar renderer for table cells whose value is an Integer percentage. It shows "n%" and
 * sets the bar to n. In mode 1 the row's File in model column 0 is checked, and a not-found
 * message replaces the text when that file does not exist. The int-argument constructor always
 * selects mode 1, and the no-argument constructor selects mode 0.
 */
package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public final class ProgressCellRenderer2 extends JProgressBar implements TableCellRenderer {
    private static Border plainBorder = new EmptyBorder(1, 1, 1, 1);
    private static final Border paddedBorder = new EmptyBorder(1, 1, 1, 1);
    private int mode;

    public ProgressCellRenderer2(int modeFlag) {
        this.mode = 0;
        this.mode = 1;
        this.setStringPainted(true);
    }

    public ProgressCellRenderer2() {
        this.mode = 0;
        this.setStringPainted(true);
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
        JTable.DropLocation dropLocation;
        if ((dropLocation = table.getDropLocation()) != null && !dropLocation.isInsertRow() && !dropLocation.isInsertColumn() && dropLocation.getRow() == row && dropLocation.getColumn() == column) {
            UIManager.getColor("Table.dropCellForeground");
            UIManager.getColor("Table.dropCellBackground");
        }

        this.setFont(table.getFont());
        // The border is chosen by whether a security manager is installed.
        Object border = System.getSecurityManager() != null ? paddedBorder : plainBorder;
        this.setBorder((Border)border);
        if (this.mode == 1) {
            // In file mode, column 0 of the model holds the file
            int modelRow = table.convertRowIndexToModel(row);
            File file;
            if (!(file = (File)table.getModel().getValueAt(modelRow, 0)).exists()) {
                this.setString("文件不存在！");
            } else {
                this.setString(value + "%");
            }
        } else {
            this.setString(value + "%");
        }

        // The value must be an Integer. 42 gives the text "42%" and a bar value of 42, even when
        // the file-missing text is shown.
        this.setValue(((Integer)value).intValue());
        return this;
    }
}
