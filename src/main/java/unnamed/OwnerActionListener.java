package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to FileBrowser.chooseFiles for its owner.
 */
final class OwnerActionListener implements ActionListener
{
    private FileBrowser owner;

    OwnerActionListener(FileBrowser filebrowser)
    {
        owner = filebrowser;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
            FileBrowser.chooseFiles(owner);
    }
}
