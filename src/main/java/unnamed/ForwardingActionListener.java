package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the TaskPopupMenu.
 */
final class ForwardingActionListener implements ActionListener {
    /** The popup menu that handles the action. */
    private TaskPopupMenu instance;

    /**
     * Create a new instance that is bound to the TaskPopupMenu class.
     *
     * @param instance Reference to the TaskPopupMenu class.
     */
    ForwardingActionListener (TaskPopupMenu instance) {
        super();

        this.instance = instance;
    }

    /**
     * Handles the action.
     *
     * @param event object that encapsulates the Java GUI event
     */
    @Override
    public final void actionPerformed (final ActionEvent event) {
        // The "delete" item: deletes the selected task; the event is not inspected.
        TaskPopupMenu.deleteSelectedTask(instance);
    }
}
