/*
 * Action listener that calls save on the FileBrowser it was built with each time it fires,
 * ignoring the event details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OwnerSaveListener implements ActionListener
{
    private FileBrowser owner;

    OwnerSaveListener(FileBrowser filebrowser)
    {
        owner = filebrowser;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        owner.save();
    }
}
