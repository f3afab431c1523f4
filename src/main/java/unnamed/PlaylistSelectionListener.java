package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Remove is enabled while rows are selected; a new selection clears the status message.
 */
final class PlaylistSelectionListener implements ListSelectionListener {
    private PlaylistEditorPanel panel;

    PlaylistSelectionListener(PlaylistEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        this.panel.removeButton.setEnabled(this.panel.table.getSelectedRowCount() > 0);
        PlaylistEditorPanel.clearStatus(this.panel);
    }
}
