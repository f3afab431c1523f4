package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to the owner's callback without looking at the event.
 */
final class ActionEventListener implements ActionListener {

    private ActionHost owner;

    ActionEventListener(ActionHost actionTarget) {
        owner = actionTarget;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ActionHost.arrangeIcons(owner);
    }

}
