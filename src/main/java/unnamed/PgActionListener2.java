package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Forwards action events to the SyncSourcePanel. */
final class PgActionListener2 implements ActionListener {
    /** The instance bound to this action listener. */
    private SyncSourcePanel instance;

    /**
     * Create a new PgActionListener2.
     *
     * @param instance the SyncSourcePanel instance to which this listener
     *            is bound.
     */
    PgActionListener2 (final SyncSourcePanel instance) {
        super();
        this.instance = instance;
    }

    /**
     * Handles the action.
     *
     * @param event Java Swing event encapsulator
     */
    @Override
    public final void actionPerformed (@SuppressWarnings("unused") final ActionEvent event) {
        // Every action calls onPgActionChange; the event is not used.
        SyncSourcePanel.editSource(instance);
    }
}
