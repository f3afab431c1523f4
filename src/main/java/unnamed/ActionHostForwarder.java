package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ActionHost.arrangeIcons. The event itself is not used.
 */
final class ActionHostForwarder
        implements ActionListener
{
    private ActionHost target;

    ActionHostForwarder(ActionHost host)
    {
        this.target = host;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ActionHost.arrangeIcons(this.target);
    }
}
