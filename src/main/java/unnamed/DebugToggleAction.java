package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DebugToggleAction extends AbstractAction
{

    DebugToggleAction(TrayMenu trayMenu)
    {
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        String s;
        if ((s = System.getProperty("snsp")) == null)
        {
            System.setProperty("snsp", "A");
        }
        else
        {
            System.getProperties().remove("snsp");
        }
    }
}
