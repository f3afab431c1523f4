package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ActionHost.access$000. The event itself is not used.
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
        ActionHost.access$000(this.target);
    }
}
