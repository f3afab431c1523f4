package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of live-source task files (XML, read through SourceConfig with JDOM): the hidden id column
 * holds the SourceConfig, then channel name, file, MD5, type, format, start and finish time (ms)
 * and the status that SourceConfig.checkStatus gives. A file loaded again replaces its row.
 */
public final class XmlTableModel extends AbstractTableModel {
    private static String[] columnNames = { "id", "频道名称", "文件", "MD5", "类型", "格式", "开始时间", "结束时间", "状态" };
    private ArrayList rows = new ArrayList();

    public final void loadFile(File file) {
        SourceConfig config = new SourceConfig(file);
        for (int i = 0; i < this.rows.size(); i++) {
            if (config.equals(this.rows.get(i))) {
                this.rows.set(i, config);
                this.fireTableRowsUpdated(i, i);
                return;
            }
        }
        this.rows.add(config);
        this.fireTableRowsInserted(this.rows.size() - 1, this.rows.size() - 1);
    }

    public final SourceConfig getRow(int row) {
        return (SourceConfig) this.rows.get(row);
    }

    @Override
    public final int getRowCount() {
        return this.rows.size();
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public final Class getColumnClass(int column) {
        return column == 6 || column == 7 ? Long.class : column == 0 ? Object.class : String.class;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        SourceConfig config = (SourceConfig) this.rows.get(row);
        switch (column) {
        case 0:
            return config;
        case 1:
            return config.getPath();
        case 2:
            return config.getFile().getAbsolutePath();
        case 3:
            return config.getMd5();
        case 4:
            return config.getType();
        case 5:
            return config.getTitle();
        case 6:
            return Long.valueOf(config.getStartTime());
        case 7:
            return Long.valueOf(config.getFinishTime());
        default:
            return config.checkStatus();
        }
    }
}
