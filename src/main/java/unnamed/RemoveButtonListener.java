package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveButtonListener implements ActionListener {
    private PlaylistEditorPanel panel;

    RemoveButtonListener(PlaylistEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        PlaylistEditorPanel.removeSelectedRows(this.panel);
    }
}
