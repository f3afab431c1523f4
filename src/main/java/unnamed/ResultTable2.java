package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;

/**
 * The list of shared files (FileTableModel) with its ShareContextMenu; config does what the menu
 * asks: copy the selected rows as text, or stop sharing the selected files and drop their rows.
 */
public final class ResultTable2 extends JTable {
    final ShareListActions config = new ShareListActions();

    private final FileCacheStore sharer;

    public ResultTable2(FileTableModel model, FileCacheStore sharer) {
        super(model);
        this.sharer = sharer;
        this.setComponentPopupMenu(new ShareContextMenu(this));
    }

    final class ShareListActions {
        /**
         * Puts the selected rows on the clipboard, one line each, the shown fields separated by tabs.
         */
        final void copySelected() {
            int[] rows = ResultTable2.this.getSelectedRows();
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < rows.length; i++) {
                for (int c = 0; c < ResultTable2.this.getColumnCount(); c++) {
                    Object value = ResultTable2.this.getValueAt(rows[i], c);
                    text.append(c > 0 ? "\t" : "").append(value == null ? "" : value);
                }
                text.append('\n');
            }
            StringSelection selection = new StringSelection(text.toString());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
        }

        /**
         * Unshares the files of the selected rows (their FileRecord, model column 0) and drops
         * the rows.
         */
        final void removeSelectedShares() {
            FileTableModel model = (FileTableModel) ResultTable2.this.getModel();
            int[] rows = ResultTable2.this.getSelectedRows();
            FileRecord[] records = new FileRecord[rows.length];
            for (int i = 0; i < rows.length; i++) {
                records[i] = (FileRecord) model.getValueAt(ResultTable2.this.convertRowIndexToModel(rows[i]), 0);
            }
            sharer.removeEntries(records);
            model.removeFiles(records);
        }
    }
}
