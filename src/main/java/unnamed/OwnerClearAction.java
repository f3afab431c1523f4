/*
 * Adapter that lets an ActionTarget2 handler be attached wherever Swing expects an Action; the
 * event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards every action to ActionTarget2.lastTabClosed for its owner.
 */
final class OwnerClearAction extends AbstractAction
{
    /**
     * Target fixed at construction and passed to the static handler on every action.
     */
    private ActionTarget2 owner;

    OwnerClearAction(ActionTarget2 actiontarget)
    {
        super();
        owner = actiontarget;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionTarget2.lastTabClosed(owner);
    }
}
