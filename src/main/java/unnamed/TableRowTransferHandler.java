/*
 * Drag-and-drop handler for table rows: the drag side records the selected row and exports the
 * selected row indexes as text, and the drop side passes that text to the PlaylistTableModel to
 * move those rows to the row selected at the drop.
 */
package unnamed;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * 表格行的拖放传输处理器，以换行分隔的选中行索引文本传递数据
 */
final class TableRowTransferHandler extends StringTransferHandler {

	  /** <b>操作表格组件</b>*/
	  private JTable table;
	  
	  /** <b>拖动开始时选中的行索引</b>*/
	  private int lastRow;

	  /**
	   * 用结果表格作为参数创建本实例
	   * @param t
	   */
	  TableRowTransferHandler(ResultTable t) {
		  super(t);
	  }

	  /**
	   * 创建该组件的拖动事件对象
	   */
	  protected final Transferable createTransferable(JComponent c) {
		  
		  // Recorded before export so importString can tell a drop onto the row the drag started
		  // from.
		  lastRow = ((JTable) c).getSelectedRow();
		  return new StringSelection(exportString(c));
	  }

	  /**
	   * 获取表格中被选中的行索引，并用换行连接
	   */
	  @Override
	  protected final String exportString(JComponent c) {
		  
		  JTable table = (JTable) c;
		  
		  int[] rows = table.getSelectedRows();

		  StringBuffer buff = new StringBuffer();

		  for (int i = 0; i < rows.length; i++) {
			  
			  // Each index is followed by a newline, so rows 2 and 5 give "2\n5\n".
			  buff.append(rows[i]);
			  buff.append("\n");
		  }

		  return buff.toString();
	  }

	  /**
	   * 将接收到的数据交给表格模型，移动到当前选中行
	   */
	  @Override
	  protected final void importString(JComponent c, String str) {
		  
		  int index;
		  
		  table = (JTable) c;

		  // A drop where the selected row still equals the drag-start row does nothing.
		  if ((index = table.getSelectedRow()) == lastRow)
			  return;

		  PlaylistTableModel model = (PlaylistTableModel) table.getModel();

		  model.moveRowsFromText(str, index);
	  }
	  
}
