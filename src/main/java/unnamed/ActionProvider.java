package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * The shell actions of the start menu: 1 shows the desktop, 2 closes the shell.
 */
public final class ActionProvider
{
    private static ActionProvider instance;
    private Action showDesktopAction = new ApplyAction();
    private Action closeAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e)
        {
            // The shutdown hook saves the icon positions.
            System.exit(0);
        }
    };

    private ActionProvider()
    {
    }

    public static synchronized ActionProvider getInstance()
    {
        if(instance == null)
            instance = new ActionProvider();
        return instance;
    }

    public final Action getAction(int id)
    {
        switch(id)
        {
        case 1:
            return showDesktopAction;
        case 2:
            return closeAction;
        }
        return null;
    }
}
