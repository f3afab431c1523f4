package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Before the TaskPopupMenu shows, enables its items for the selected task: start and delete for
 * a task that is not running (mode 1), stop for one that is.
 */
final class TaskPopupMenuListener implements PopupMenuListener {
	private TaskPopupMenu menu;
	private TaskPanel host;

	TaskPopupMenuListener(TaskPopupMenu menu, TaskPanel host) {
		this.menu = menu;
		this.host = host;
	}

	@Override
	public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		SessionStore2 task = (SessionStore2) host.list.getSelectedValue();
		boolean running = task != null && task.getMode() == 1;
		menu.getComponent(0).setEnabled(task != null && !running);
		menu.getComponent(1).setEnabled(running);
		menu.getComponent(2).setEnabled(task != null && !running);
	}

	@Override
	public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public final void popupMenuCanceled(PopupMenuEvent e) {
	}
}
