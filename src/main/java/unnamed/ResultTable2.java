package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The list of shared files (name, path, MD5) with its ShareContextMenu; config does what the menu
 * asks: copy the selected rows as text, or stop sharing the selected files and drop their rows.
 */
public final class ResultTable2 extends JTable {
    final ShareListActions config = new ShareListActions();

    public ResultTable2() {
        super(new DefaultTableModel(new Object[] { "文件名", "路径", "MD5" }, 0));
        this.setComponentPopupMenu(new ShareContextMenu(this));
    }

    public final void addShare(String name, String path, String md5) {
        ((DefaultTableModel) this.getModel()).addRow(new Object[] { name, path, md5 });
    }

    final class ShareListActions {
        /**
         * Puts the selected rows on the clipboard, one line each, fields separated by tabs.
         */
        final void copySelected() {
            int[] rows = ResultTable2.this.getSelectedRows();
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < rows.length; i++) {
                int row = ResultTable2.this.convertRowIndexToModel(rows[i]);
                for (int c = 0; c < ResultTable2.this.getModel().getColumnCount(); c++) {
                    text.append(c > 0 ? "\t" : "").append(ResultTable2.this.getModel().getValueAt(row, c));
                }
                text.append('\n');
            }
            StringSelection selection = new StringSelection(text.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        }

        /**
         * Rows whose file could not be unshared stay in the list.
         */
        final void removeSelectedShares() {
            DefaultTableModel model = (DefaultTableModel) ResultTable2.this.getModel();
            int[] rows = ResultTable2.this.getSelectedRows();
            for (int i = rows.length - 1; i >= 0; i--) {
                int row = ResultTable2.this.convertRowIndexToModel(rows[i]);
                if (ShareFileLocator.getInstance().unshare((String) model.getValueAt(row, 2))) {
                    model.removeRow(row);
                }
            }
        }
    }
}
