package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selecting a task in the TaskPanel list shows it in the detail view.
 */
final class SelectionChangeListener implements ListSelectionListener {
	private TaskPanel panel;

	SelectionChangeListener(TaskPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		panel.selectItem();
	}
}
