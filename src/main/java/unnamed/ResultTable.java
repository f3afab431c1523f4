/*
 * Sets up a multi-select table over a playlist model, with fixed column widths, a hidden id
 * column, row drag-and-drop and custom renderers, and adds dropped or chosen files to the model.
 * Widths are set by column-model position before the id column is removed. The renderers are set
 * afterwards, so their positions 3 and 5 count only the columns that remain.
 */
package unnamed;

import java.io.File;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class ResultTable extends JTable {

	public ResultTable(final TableModel model) {

		super(model);

		this.configureColumn(1, 60, 60, 60);
		this.configureColumn(2, 1500, 200, 200);
		this.configureColumn(3, 1500, 200, 200);
		this.configureColumn(4, 80, 80, 80);
		this.configureColumn(5, 80, 80, 80);
		this.configureColumn(6, 200, 80, 90);

		this.setRowHeight(20);
		this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// remove id column in the panel
		final TableColumnModel tm = this.getColumnModel();
		tm.removeColumn(this.getColumn("id"));

		this.setDragEnabled(true);
		this.setTransferHandler(new TableRowTransferHandler(this));

		final TableColumn otherColumn1 = this.getColumnModel().getColumn(3);
		otherColumn1
				.setCellRenderer(new RightAlignedCellRenderer(this));

		final TableColumn nameColumn = this.getColumnModel().getColumn(5);
		nameColumn.setCellRenderer(new StatusCellRenderer2(this));

	}

	/**
	 * Widths are in pixels; e.g. column 6 may range from 80 to 200 and starts at 90.
	 */
	private void configureColumn(final int columnIdx, final int maxWidth, final int minWidth,
			final int preferWidth) {

		final TableColumn column = this.getColumnModel().getColumn(columnIdx);
		column.setMaxWidth(maxWidth);
		column.setMinWidth(minWidth);
		column.setPreferredWidth(preferWidth);
	}

	protected final void importFiles(final File[] files) {

		// The cast requires the model to be a PlaylistTableModel; files are added in array order.
		final PlaylistTableModel model = (PlaylistTableModel) this.getModel();

		for (int i = 0; i < files.length; i++) {
			final File file = files[i];
			model.addFile(file);
		}
	}
}
