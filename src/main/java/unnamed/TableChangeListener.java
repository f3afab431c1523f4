/*
 * Whenever the settings table changes, enables the action button only if the table has at least
 * one row and the task mode is 0.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class TableChangeListener implements TableModelListener {
    private DesktopSettings settings;

    TableChangeListener(DesktopSettings settings) {
        this.settings = settings;
    }

    public final void tableChanged(TableModelEvent event) {
        this.settings.actionButton.setEnabled(this.settings.table.getRowCount() > 0 && this.settings.task.getMode() == 0);
    }
}
