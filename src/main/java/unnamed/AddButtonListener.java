package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddButtonListener implements ActionListener {
    private PlaylistEditorPanel panel;

    AddButtonListener(PlaylistEditorPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        PlaylistEditorPanel.chooseFiles(this.panel);
    }
}
