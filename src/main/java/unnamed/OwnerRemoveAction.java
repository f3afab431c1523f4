/*
 * Adapter that lets the tab-closing handler of an ActionTarget2 be attached wherever Swing expects
 * an Action; the event is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards every action to ActionTarget2.closeSelectedTab for its owner.
 */
final class OwnerRemoveAction extends AbstractAction
{
    /**
     * Set once in the constructor and passed to the static closeSelectedTab on each action.
     */
    private ActionTarget2 owner;

    OwnerRemoveAction(ActionTarget2 actiontarget)
    {
        super();
        owner = actiontarget;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionTarget2.closeSelectedTab(owner);
    }
}
