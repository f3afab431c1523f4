/*
 * Shows a single-selection table with a row sorter, fixed column widths and row height, and the
 * "id" column hidden, plus custom renderers for the date, time and status columns. loadXmlFiles
 * hands each existing regular file ending in ".xml" to the model, which must then be an
 * XmlTableModel.
 */
package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 任务列表
 */
public final class TaskTable extends JTable 
{
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public TaskTable(TableModel model) 
	{
		super(model);
		
		//设置列宽
		setColumnWidths(1, 600, 200, 200);
		setColumnWidths(2, 400, 200, 200);
		setColumnWidths(3, 350, 320, 320);
		setColumnWidths(4, 60, 60, 60);
		setColumnWidths(5, 60, 60, 60);
		setColumnWidths(6, 100, 100, 100);
		setColumnWidths(7, 100, 100, 100);
		setColumnWidths(8, 400, 150, 150);
	
		//设置行高
		this.setRowHeight(20);

		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableColumnModel columnModel = getColumnModel(); 
		// Removing "id" from the column model shifts view indices, so the getColumn calls below
		// count without it.
		columnModel.removeColumn(this.getColumn("id"));
		
		this.setRowSorter(new TableRowSorter(model));
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);//单选
		
		//此后的操作是针对指定的列的
		TableColumn gjzTc = getColumnModel().getColumn(5);//日期列
		gjzTc.setCellRenderer(new DateCellRenderer2(this));
		
		TableColumn yjzTc = getColumnModel().getColumn(6); //时间列
		yjzTc.setCellRenderer(new TimeCellRenderer(this));
		
		TableColumn column = getColumnModel().getColumn(7);	//状态列
		// The column is captured before the move, so the status renderer follows it to view
		// position 2.
		columnModel.moveColumn(7, 2);
		
		column.setCellRenderer(new StatusCellRenderer(this));	
	}
	
	/**
	 * 设置列宽
	 */
	private void setColumnWidths(int column, int width1, int width2, int width3)
	{
		TableColumn tc0 = this.getColumnModel().getColumn(column);	//设置列宽
		tc0.setMaxWidth(width1);
		tc0.setMinWidth(width2);
		tc0.setPreferredWidth(width3);
	}

	/**
	 * 加载XML文件
	 */
	protected final void loadXmlFiles(File[] files)
	{
		XmlTableModel tableModel = (XmlTableModel) this.getModel();
		for (File file : files)
		{
			if (file.exists() && file.isFile())
			{
				// The suffix test is case-sensitive, so "a.XML" is skipped.
				if (file.getAbsolutePath().endsWith(".xml"))
				{
					tableModel.loadFile(file); //加入到列表
				}
			}
		}
	}

}
