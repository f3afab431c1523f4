/*
 * Keeps a FileBrowser's delete button in step with its list. The event is not inspected, so every
 * change, intermediate adjusting ones included, triggers an update.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards every selection change to FileBrowser.updateDeleteButton for its owner.
 */
final class OwnerSelectionListener implements ListSelectionListener
{
    private FileBrowser owner;

    OwnerSelectionListener(FileBrowser filebrowser)
    {
        owner = filebrowser;
    }

    @Override
    public final void valueChanged(ListSelectionEvent listselectionevent)
    {
            FileBrowser.updateDeleteButton(owner);
    }
}
