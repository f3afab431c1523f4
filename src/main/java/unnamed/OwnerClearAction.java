package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards every action to ActionTarget2.access$100 for its owner.
 */
final class OwnerClearAction extends AbstractAction
{
    private ActionTarget2 owner;

    OwnerClearAction(ActionTarget2 actiontarget)
    {
        super();
        owner = actiontarget;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionTarget2.access$100(owner);
    }
}
