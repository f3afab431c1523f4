package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Popup of start, stop and delete actions, each acting on the task currently selected in the
 * host's list.
 */
final class TaskPopupMenu extends JPopupMenu {
    final TaskPanel host;

    public TaskPopupMenu(TaskPanel host) {
        super();
        this.host = host;
        // Not focusable, so opening the menu leaves keyboard focus where it was.
        this.setFocusable(false);
        this.addPopupMenuListener(new TaskPopupMenuListener(this, host));

        // JMenuItem 0: 开始
        JMenuItem startItem = new JMenuItem("开始");
        this.add(startItem);
        startItem.addActionListener(new TaskStartListener(this));

        // JMenuItem 1: 停止
        JMenuItem stopItem = new JMenuItem("停止");
        this.add(stopItem);
        stopItem.addActionListener(new ForwardingActionListener2(this));

        // JMenuItem 2: 删除
        JMenuItem deleteItem = new JMenuItem("删除");
        this.add(deleteItem);
        deleteItem.addActionListener(new ForwardingActionListener(this));
    }

    // Starts the selected task; a returned message is shown on the task
    static void startSelectedTask(TaskPopupMenu menu) {
        SessionStore2 task = (SessionStore2) menu.host.list.getSelectedValue();
        String message;
        // A null result means there is no message, and the status text is left unchanged.
        if ((message = menu.host.dataSource.startTask(task)) != null) {
            task.setStatusText(message);
        }
    }

    // Stops the selected task; a returned message is shown on the task
    static void stopSelectedTask(TaskPopupMenu menu) {
        SessionStore2 task = (SessionStore2) menu.host.list.getSelectedValue();
        String message;
        if ((message = menu.host.dataSource.stopTask(task)) != null) {
            task.setStatusText(message);
        }
    }

    // Deletes the selected task after confirmation, unless it is running
    static void deleteSelectedTask(TaskPopupMenu menu) {
        SessionStore2 task;
        // Mode 1 marks a running task, which is never deleted and gets no dialog.
        if ((task = (SessionStore2) menu.host.list.getSelectedValue()).getMode() != 1
                && JOptionPane.showConfirmDialog(menu,
                "\u60a8\u771f\u7684\u8981\u5220\u9664\u4efb\u52a1\u201c" + task.getRootPath() + "\u201d\u5417?", AppConfig.title, JOptionPane.YES_NO_OPTION)
                == JOptionPane.YES_OPTION) {
            menu.host.dataSource.removeTask(task);
            // The view is refreshed only after removal so it drops the deleted task.
            menu.host.host.refresh();
        }
    }
}
