package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 列表样式渲染器
 *
 */
public final class ProgressCellRenderer extends DefaultTableCellRenderer {
    /**
     * Both are one-pixel empty borders; the static final one is used while a security manager is
     * present.
     */
    private static Border defaultBorder = new EmptyBorder(1, 1, 1, 1);
    private static final Border restrictedBorder = new EmptyBorder(1, 1, 1, 1);

    public ProgressCellRenderer() {
        super();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // 拖放位置的颜色
        Color foreground = null, background = null;
        JTable.DropLocation dropLocation = table.getDropLocation();
        // A drop target on an existing cell renders as selected, using drop colors when the look
        // and feel defines them.
        if (dropLocation != null && !dropLocation.isInsertRow() && !dropLocation.isInsertColumn() && dropLocation.getRow() == row && dropLocation.getColumn() == column) {
            foreground = UIManager.getColor("Table.dropCellForeground");
            background = UIManager.getColor("Table.dropCellBackground");

            isSelected = true;
        }

        if (isSelected) {
            super.setForeground(foreground == null ? table.getSelectionForeground() : foreground);
            super.setBackground(background == null ? table.getSelectionBackground() : background);
        } else {
            // 未选中时使用表格的颜色
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());
        }
        setFont(table.getFont());
        if (hasFocus) {
            //取得焦点边界
            Border border = null;
            // Prefers the selected-focus border and falls back to the plain focus border when it
            // is absent.
            if (isSelected) {
                border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = UIManager.getBorder("Table.focusCellHighlightBorder");
            }
            setBorder(border);

            // Focus colors apply only to unselected editable cells, and only when they are
            // defined.
            if (!isSelected && table.isCellEditable(row, column)) {
                Color col;
                col = UIManager.getColor("Table.focusCellForeground");
                if (col != null) {
                    super.setForeground(col);
                }
                col = UIManager.getColor("Table.focusCellBackground");
                if (col != null) {
                    super.setBackground(col);
                }
            }
        } else {
            //没有焦点时使用空边界
            setBorder((System.getSecurityManager() != null)
                       ? restrictedBorder : defaultBorder);
        }
        // Shows the value as a percentage, e.g. 42 renders as 完成:42% and null as 完成:null%.
        setValue("完成:"+value+"%");
        return this;
    }

}
