package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDelegateListener implements ActionListener
{

    ActionDelegateListener(ActionDelegate actiondelegate)
    {
        delegate = actiondelegate;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        ActionDelegate.handleAction(delegate);
    }

    private ActionDelegate delegate;
}
