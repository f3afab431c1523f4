package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * F7: the next background image from the backimage folder.
 */
final class ActionHandler implements ActionListener
{
    private AppContext context;

    ActionHandler(AppContext context)
    {
        this.context = context;
    }

    public final void actionPerformed(ActionEvent e)
    {
        AppContext.showNextBackground(context);
    }
}
