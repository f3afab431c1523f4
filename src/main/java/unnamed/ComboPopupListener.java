package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A listener to watch for events on the JComboBox.
 */
final class ComboPopupListener implements PopupMenuListener {
    /** A reference to the SyncSourcePanel that owns the JComboBox. */
    private SyncSourcePanel instance;

    /**
     * Create a new instance.
     *
     * @param set SyncSourcePanel instance.
     */
    ComboPopupListener (final SyncSourcePanel set) {
        super();
        this.instance = set;
    }

    /**
     * Handle an event that may have an effect on the JComboBox list items.
     *
     * @param event object that encapsulates the Java GUI event.
     */
    @Override
    public final void popupMenuWillBecomeVisible
            (@SuppressWarnings("unused") final PopupMenuEvent event) {
        // The current item is saved in pendingItem and the box is cleared while the list is open;
        // suppressDepth is -1 only around this programmatic change.
        instance.suppressDepth = -1;
        instance.pendingItem = instance.sourceBox.getSelectedItem();
        instance.sourceBox.setSelectedItem (null);
        instance.suppressDepth = 0;
    }

    /**
     * Monitor for popup menu visibility changes.
     *
     * @param event the event being monitored.
     */
    @Override
    public final void popupMenuWillBecomeInvisible (@SuppressWarnings("unused") final PopupMenuEvent event) {
        Object  i;

        // If the popup closes with nothing picked, the item saved when it opened is restored.
        if ((i = instance.sourceBox.getSelectedItem()) == null) {
            instance.suppressDepth = -1;
            instance.sourceBox.setSelectedItem (instance.pendingItem);
            instance.suppressDepth = 0;
        }
    }

    /**
     * Monitor for popup menu visibility changes.
     *
     * @param event the event being monitored.
     */
    @Override
    public final void popupMenuCanceled
            (@SuppressWarnings("unused") final PopupMenuEvent event) {
        // Cancel always restores the saved item, even if a different one is selected now.
        instance.suppressDepth = -1;
        instance.sourceBox.setSelectedItem (instance.pendingItem);
        instance.suppressDepth = 0;
    }
}
