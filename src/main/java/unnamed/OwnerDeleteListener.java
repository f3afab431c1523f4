package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to FileBrowser.removeSelected for its owner.
 */
final class OwnerDeleteListener implements ActionListener
{
    private FileBrowser owner;

    OwnerDeleteListener(FileBrowser filebrowser)
    {
        owner = filebrowser;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        FileBrowser.removeSelected(owner);
    }
}
