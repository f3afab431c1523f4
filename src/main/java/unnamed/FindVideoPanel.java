/*
 * Dialog panel that lists task rows in a sortable table, shows the row count, and mirrors the
 * chosen row's column 3 path into a read-only field. A selection listener and a field action
 * listener are attached to it. updatePathFromSelection copies the selected row's path into the
 * field, getSelectedPath maps the field text back to a model row, and confirmSelection closes the
 * enclosing ConfirmDialog with confirmed set.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 直接视频。
 */
public final class FindVideoPanel extends JPanel {
    // 文件路径输入。
    JTextField pathField = new JTextField();
    // 表格
    JTable table;

    /**
     * 构造函数。
     * @param files 任务文件。
     */
    public FindVideoPanel(Object[][] files) {
        super();
        // With a null layout, every child is placed by its own setBounds call below.
        setLayout(null);

        // 提示
        JLabel label1 = new JLabel(AppConfig.getResource("com.iptv.odfp.ui.findvideo"));
        this.add(label1);
        label1.setBounds(10, 10, 520, 40);

        // 提示
        JLabel label2 = new JLabel("共有：" + files.length + "部。");
        this.add(label2);
        label2.setBounds(120, 30, 150, 20);

        table = new ColumnWidthTable(new TaskTableModel());
        JScrollPane scrollPane = new JScrollPane(table);
        if (files != null) {
            // The rows are handed to the model, and the table and scroll pane display them from
            // there.
            TaskTableModel taskModel = (TaskTableModel)table.getModel();
            taskModel.setRows(files);
        }

        this.add(scrollPane);
        scrollPane.setBounds(10, 60, 520, 330);

        // 标签1
        JLabel label3 = new JLabel(AppConfig.getResource("com.iptv.odfp.ui.selectfile"));
        this.add(label3);

        label3.setBounds(10, 405, 90, 25);

        this.add(pathField);
        pathField.setBounds(110, 405, 410, 25);

        // 事件处理器。
        final SelectionChangeListener2 handler = new SelectionChangeListener2(this);
        // 事件监听。
        table.getSelectionModel().addListSelectionListener(handler);
        // 设置。
        this.pathField.addActionListener(new PathSubmitListener(this));

        // 禁止选择的标签。
        Color pcolor = pathField.getBackground();
        // setEditable(false) would change the field's background, so the colour saved beforehand
        // is put back to keep its look.
        pathField.setEditable(false);
        // 保持其他颜色的一致性。
        pathField.setBackground(pcolor);
    }

    /**
     * 得到选定的文件名。
     */
    protected final String getSelectedPath() {
        // 加入文件名输入框的。
        String pathname = this.pathField.getText().trim();
        // An empty or blank field means nothing is selected.
        if (pathname.length() == 0) {
            return null;
        }
        // 得到所有文件的大小。
        int visibleCount = table.getRowCount();
        // 表的计数模型。
        TaskTableModel model = (TaskTableModel)table.getModel();
        // Loops over view rows and converts each to a model index, so sorting or filtering in the
        // table cannot pair a view position with the wrong model row.
        for (int i = 0; i < visibleCount; i++) {
            int index = table.convertRowIndexToModel(i);
            // 重新发现该文件。
            String path = model.getValueAt(index, 3).toString();
            // Column 3 holds the path; it is matched without regard to case. The first matching
            // row wins, and its row object's toString is returned.
            if (path.equalsIgnoreCase(pathname)) {
                // 启动
                Object task = model.getRow(index);
                if (task != null) {
                    return task.toString();
                }
            }
        }
        return null;
    }

    /**
     * 将选中行的文件名写入输入框。
     */
    void updatePathFromSelection() {
        int selectedRow = table.getSelectedRow();
        if (selectedRow != -1) {
            // getSelectedRow is a view index, so it is converted before reading the model; the
            // path is trimmed to match getSelectedPath's trimming.
            String path = table.getModel().getValueAt(table.convertRowIndexToModel(selectedRow), 3).toString();
            pathField.setText(path.trim());
        }
    }

    /**
     * 确认选择并关闭所在对话框。
     */
    void confirmSelection() {
        // The window that holds this panel must be a ConfirmDialog, or the cast throws. confirmed
        // is set before the dialog is hidden and disposed.
        ConfirmDialog dialog = (ConfirmDialog)SwingUtilities.getWindowAncestor(this);
        dialog.confirmed = true;
        dialog.setVisible(false);
        dialog.dispose();
    }
}
