package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to FileBrowser.reloadList for its owner.
 */
final class OwnerRefreshListener implements ActionListener
{
    private FileBrowser owner;

    OwnerRefreshListener(FileBrowser filebrowser)
    {
        owner = filebrowser;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
            FileBrowser.reloadList(owner);
    }
}
