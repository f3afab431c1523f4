package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class TaskTableModel extends AbstractTableModel {
	private List columns = null;
	private Object[][] rows = new Object[0][6];
	private static List columnNames = null;

	static {
		(columnNames = new ArrayList()).add("id");
		columnNames.add(AppConfig.getResource("com.iptv.ui.ddftm.table.over"));
		columnNames.add(AppConfig.getResource("com.iptv.ui.ddftm.table.name"));
		columnNames.add(AppConfig.getResource("com.iptv.ui.ddftm.table.filename"));
		columnNames.add(AppConfig.getResource("com.iptv.ui.ddftm.table.size"));
		columnNames.add(AppConfig.getResource("sns.table.history.day"));
	}

	public TaskTableModel() {
		this.columns = new ArrayList(columnNames);
	}

	@Override
	public final int getColumnCount() {
		return this.columns.size();
	}

	@Override
	public final int getRowCount() {
		return this.rows.length;
	}

	@Override
	public final Class getColumnClass(int column) {
		return column != 0 && column != 1 && column != 2 && column != 3 ? (column == 4 ? Long.class : Date.class) : String.class;
	}

	@Override
	public final String getColumnName(int column) {
		return column <= this.getColumnCount() ? (String) this.columns.get(column) : "";
	}

	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}

	public final void setRows(Object[][] rows) {
		this.rows = rows;
		this.fireTableDataChanged();
	}

	@Override
	public final void setValueAt(Object value, int row, int column) {
		this.rows[row][column] = value;
	}

	@Override
	public final Object getValueAt(int row, int column) {
		try {
			return this.rows[row][column];
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	public final Object getRow(int row) {
		return row < (this.rows == null ? 0 : this.rows.length) ? this.rows[row][0] : null;
	}
}
