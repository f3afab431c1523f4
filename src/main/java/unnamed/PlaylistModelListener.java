package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Any change of the playlist updates the total time.
 */
final class PlaylistModelListener implements TableModelListener {
    private PlaylistEditorPanel panel;

    PlaylistModelListener(PlaylistEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void tableChanged(TableModelEvent e) {
        PlaylistEditorPanel.showTotalTime(this.panel);
    }
}
