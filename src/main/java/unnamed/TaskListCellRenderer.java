/*
 * List renderer for SessionStore2 tasks. It shows each task's root path, with a running suffix in
 * mode 1. Its colours and borders follow the look and feel, including the drop-target highlight.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public final class TaskListCellRenderer extends DefaultListCellRenderer {
    private static Border plainBorder = new EmptyBorder(1, 1, 1, 1);
    private static final Border paddedBorder = new EmptyBorder(1, 1, 1, 1);

    public TaskListCellRenderer() {
        AppConfig.getIcon("cms/run.gif");
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused) {
        this.setComponentOrientation(list.getComponentOrientation());
        // Every list value must be a SessionStore2, or this cast throws.
        SessionStore2 task = (SessionStore2) value;
        Color background = null;
        Color foreground = null;
        JList.DropLocation dropLocation;
        // An on-item drop at this index paints the cell as selected, using the drop colours. Where
        // the look and feel defines none, the selection colours are used instead.
        if ((dropLocation = list.getDropLocation()) != null && !dropLocation.isInsert() && dropLocation.getIndex() == index) {
            background = UIManager.getColor("List.dropCellBackground");
            foreground = UIManager.getColor("List.dropCellForeground");
            selected = true;
        }

        if (selected) {
            this.setBackground(background == null ? list.getSelectionBackground() : background);
            this.setForeground(foreground == null ? list.getSelectionForeground() : foreground);
        } else {
            this.setBackground(list.getBackground());
            this.setForeground(list.getForeground());
        }

        // Mode 1 appends the running suffix, so a root path of "D:\tasks" shows "D:\tasks
        // 正在运行...".
        if (task.getMode() == 1) {
            String name = task.getRootPath();
            this.setText(name + " 正在运行...");
        } else {
            this.setText(task.getRootPath());
        }

        this.setEnabled(list.isEnabled());
        this.setFont(list.getFont());
        Border border = null;
        Border chosenBorder;
        // A focused, selected cell prefers the focus-selected border. When that is missing, or the
        // cell is not selected, the plain focus border is used.
        if (focused) {
            if (selected) {
                border = UIManager.getBorder("List.focusSelectedCellHighlightBorder");
            }

            if (border == null) {
                chosenBorder = UIManager.getBorder("List.focusCellHighlightBorder");
                border = chosenBorder;
            }
        } else {
            // An unfocused cell gets one of two 1-pixel empty borders, depending on whether a
            // security manager is installed.
            chosenBorder = System.getSecurityManager() != null ? paddedBorder : plainBorder;
            border = chosenBorder;
        }

        this.setBorder(border);
        return this;
    }
}
