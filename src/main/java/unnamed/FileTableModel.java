package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;
import javax.swing.table.AbstractTableModel;

public final class FileTableModel
  extends AbstractTableModel
{
  private static List COLUMN_NAMES = null;
  
  private List columns = null;
  private Object[][] rows = new Object[0][6];
  
  static {
    COLUMN_NAMES = new ArrayList();
    
    COLUMN_NAMES.add("content");
    COLUMN_NAMES.add(AppConfig.getResource("cms.iptv.table.content"));
    COLUMN_NAMES.add(AppConfig.getResource("cms.iptv.table.filename"));
    COLUMN_NAMES.add("MD5");
    COLUMN_NAMES.add(AppConfig.getResource("cms.iptv.table.size"));
    COLUMN_NAMES.add(AppConfig.getResource("cms.iptv.table.type"));
  }
  
  public FileTableModel()
  {
    columns = new ArrayList(COLUMN_NAMES);
  }
  
  @Override
  public final int getColumnCount() {
    return columns.size();
  }
  
  @Override
  public final int getRowCount() {
    return rows.length;
  }
  
  @Override
  public final Class getColumnClass(int column) {
    if (column == 0) return FileRecord.class;
    if ((column == 1) || (column == 2) || (column == 3) || (column == 5)) {
      return String.class;
    }
    return Long.class;
  }
  
  @Override
  public final String getColumnName(int column) {
    if (column <= getColumnCount()) {
      return (String)columns.get(column);
    }
    
    return "";
  }
  
  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
  
  public final void addFiles(FileRecord[] records) {
    for (int i = 0; i < records.length; i++) {
      addFile(records[i]);
    }
  }
  
  protected final void addFile(FileRecord record) {
    for (int i = 0; i < rows.length; i++)
      if (((FileRecord)rows[i][0]).getFile().equals(record.getFile()))
        return;
    File f;
    if (((f = record.getFile()) == null) || (!f.exists())) return;
    FileSystemView fsv = FileSystemView.getFileSystemView();
    String type = fsv.getSystemTypeDescription(f);
    Object[] data = new Object[6];
    data[0] = record;
    data[1] = f.getParentFile().getAbsolutePath();
    data[2] = f.getName();
    data[3] = record.getName();
    data[4] = Long.valueOf(f.length());
    data[5] = type;
    Object[][] tmp = new Object[rows.length + 1][];
    System.arraycopy(rows, 0, tmp, 0, rows.length);
    tmp[(tmp.length - 1)] = data;
    rows = tmp;
  }
  
  @Override
  public final void setValueAt(Object value, int row, int column) {
    rows[row][column] = value;
  }
  
  @Override
  public final Object getValueAt(int row, int column) {
    try {
      return rows[row][column];
    } catch (ArrayIndexOutOfBoundsException e) {
      return null; } catch (Exception e) {}
    return null;
  }
  
  public final void removeFiles(FileRecord[] records) {
    for (int i = 0; i < records.length; i++) {
      FileRecord info = records[i];
      int index = -1;
      for (int j = 0; j < rows.length; j++)
        if (((FileRecord)rows[j][0]).getFile().equals(info.getFile()))
        {
          index = j;
          break;
        }
      if (index != -1) {
        Vector v = new Vector();
        for (int j = 0; j < rows.length; j++) v.addElement(rows[j]);
        v.removeElementAt(index);
        Object[][] copy = new Object[v.size()][];
        v.copyInto(copy);
        rows = copy;
      }
    }
    fireTableDataChanged();
  }
  
  public final void clear() {
    rows = new Object[0][6];
  }
}
