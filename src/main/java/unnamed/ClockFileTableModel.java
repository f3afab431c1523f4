/*
 * Table model listing files with their directory, name, size and a status count, held in a
 * two-dimensional rows array. refreshFromMap rebuilds every row from a SessionStore2, updateStatus
 * changes one row's status cell, and totalSize sums the size column. Reads and writes of rows go
 * through the lock string, and change events are fired after the lock is released.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * 文件列表的表格模型
 */
public final class ClockFileTableModel extends AbstractTableModel {
	private static List columnNames = null;
	private String lock = new String("clockFile");
	static {
		columnNames = new ArrayList();
		columnNames.add("id");
		columnNames.add("目录");
		columnNames.add("文件名");
		columnNames.add("大小(字节)");
		columnNames.add("状态");

		// columnCount is declared below without an initializer, so the value set here (5) is kept.
		columnCount = columnNames.size();
	}
	private List columns = null;
	private static int columnCount;

	private Object[][] rows;

	public ClockFileTableModel() {
		// Starts with zero rows, each of which would hold five columns.
		this.rows = new Object[0][columnCount];
		this.columns = new ArrayList(ClockFileTableModel.columnNames);
	}

	@Override
	public int getColumnCount() {
		return columns.size();
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// Column classes follow what refreshFromMap stores: the File key, parent and name strings,
		// a Long size, and the status in column 4.
		if (columnIndex == 0) {
			return File.class;
		}
		if (columnIndex == 1 || columnIndex == 2) {
			return String.class;
		}
		if (columnIndex == 3) {
			return Long.class;
		}
		return Integer.class;
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex < this.getColumnCount())
			return (String) columns.get(columnIndex);
		return "";
	}

	/**
	 * 不可编辑
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		synchronized (lock) {
			this.rows[rowIndex][columnIndex] = aValue;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		synchronized (lock) {
			try {
				// Indexes outside the current rows, for example after a refresh shrank the table,
				// give null instead of an exception.
				return this.rows[rowIndex][columnIndex];
			} catch (ArrayIndexOutOfBoundsException e) {
				// 这种错误也不应该出现
				return null;
			} catch (Exception e) {
				// 这种错误不应该出现
				return null;
			}
		}
	}

	protected final void refreshFromMap(SessionStore2 cache) {
		synchronized (lock) {
			Hashtable table = cache.getDefaults();
			// Row order follows the Hashtable's key enumeration, so it is not sorted and may
			// change between refreshes.
			this.rows = new Object[table.size()][columnCount];
			int i = 0;
			for (Enumeration e = table.keys(); e.hasMoreElements(); i++) {
				File key = (File) e.nextElement();
				this.rows[i][0] = key;
				this.rows[i][1] = key.getParent();
				this.rows[i][2] = key.getName();
				this.rows[i][3] = Long.valueOf(key.length());// 大小
				this.rows[i][4] = cache.countLines(key);
			}
		}
		this.fireTableDataChanged();
	}

	protected final void updateStatus(int status, File file) {
		int i = 0;
		synchronized (lock) {
			for (i = 0; i < this.rows.length; i++) {
				// Only the first row whose File equals the given one is updated.
				if (this.rows[i][0].equals(file)) {
					this.rows[i][4] = status;
					break;
				}
			}
		}
		this.fireTableCellUpdated(i, 4);
	}

	/**
	 * 文件占用空间
	 */
	protected final long totalSize() {
		long total = 0l;
		synchronized (lock) {
			for (int i = 0; i < this.rows.length; i++) {
				// Sizes are those recorded at the last refresh; for example rows of 100 and 250
				// bytes give 350.
				total += ((Long) this.rows[i][3]).longValue();
			}
		}
		return total;
	}
}
