package unnamed;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
 * Builds the popup menu of a task-list item (BackgroundTask): the first entry runs the item's
 * task, the entries under it run the item's numbered actions; grouped entries go into a submenu.
 */
public final class PopupMenuBuilder {
    final JPopupMenu popupMenu = new JPopupMenu();
    private IndentedMenuItem taskItem;

    /**
     * @param taskName text of the entry that runs the task
     * @param names texts of the numbered actions, in order
     * @param groupName a submenu holding the actions, or null to list them in the menu itself
     */
    public PopupMenuBuilder(String taskName, String[] names, String groupName) {
        this.taskItem = new IndentedMenuItem(this, new InvokerAction(this, taskName));
        this.popupMenu.add(this.taskItem);
        JMenu group = groupName == null ? null : new IndentedMenu(this, groupName);
        for (int i = 0; i < names.length; i++) {
            IndentedMenuItem item = new IndentedMenuItem(this, new InvokerAction2(this, names[i], i));
            if (group != null) {
                group.add(item);
            } else {
                this.popupMenu.add(item);
            }
        }
        if (group != null) {
            this.popupMenu.add(group);
        }
        this.popupMenu.addPopupMenuListener(new MenuPopupListener(this));
    }

    /**
     * The task entry is enabled only when the item the menu opens on has a task.
     */
    static void onPopupWillShow(PopupMenuBuilder builder) {
        Component invoker = builder.popupMenu.getInvoker();
        builder.taskItem.setEnabled(invoker instanceof BackgroundTask && ((BackgroundTask) invoker).getTask() != null);
    }
}
