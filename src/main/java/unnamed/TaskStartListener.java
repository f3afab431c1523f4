package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "start" item of the TaskPopupMenu: starts the selected task.
 */
final class TaskStartListener implements ActionListener {
	private TaskPopupMenu menu;

	TaskStartListener(TaskPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		TaskPopupMenu.startSelectedTask(menu);
	}
}
