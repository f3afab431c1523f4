package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDelegateListener implements ActionListener
{

    ActionDelegateListener(DesktopSettings actiondelegate)
    {
        delegate = actiondelegate;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        DesktopSettings.handleAction(delegate);
    }

    private DesktopSettings delegate;
}
