package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the TaskPopupMenu.
 */
final class ForwardingActionListener2 implements ActionListener {
    /** The popup menu that handles the action. */
    private TaskPopupMenu instance;

    /**
     * Create a new instance that is bound to the TaskPopupMenu class.
     *
     * @param instance Reference to the TaskPopupMenu class.
     */
    ForwardingActionListener2 (TaskPopupMenu instance) {
        super();

        this.instance = instance;
    }

    /**
     * Handles the action.
     *
     * @param event object that encapsulates the Java GUI event
     */
    @Override
    public final void actionPerformed (@SuppressWarnings("unused") final ActionEvent event) {
        // The "stop" item: stops the selected task; the event is never inspected.
        TaskPopupMenu.stopSelectedTask(instance);
    }
}
