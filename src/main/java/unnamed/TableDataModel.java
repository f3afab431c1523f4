/*
 * Table model that reads its columns from the owner panel's columnNames and its cells from its
 * tableData. Row access holds the owner's lockTable, so reads and writes wait on other code
 * holding that lock. No cell is editable through the table.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

final class TableDataModel extends AbstractTableModel {
	private EncryptInfoPanel owner;

	TableDataModel(EncryptInfoPanel owner) {
		super();
		this.owner = owner;
	}

	public final int getColumnCount() {
		return owner.columnNames.length;
	}

	public final int getRowCount() {
		synchronized(owner.lockTable) {
			return owner.tableData.length;
		}
	}

	/**
	 * Rows past the end, and every row when there is no data, read as null instead of throwing.
	 */
	public final Object getValueAt(int row, int column) {
		synchronized(owner.lockTable) {
			return owner.tableData.length == 0 ? null : (row >= owner.tableData.length ? null : owner.tableData[row][column]);
		}
	}

	public final String getColumnName(int column) {
		return owner.columnNames[column];
	}

	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	public final void setValueAt(Object value, int row, int column) {
		synchronized(owner.lockTable) {
			owner.tableData[row][column] = value;
		}
	}
}
