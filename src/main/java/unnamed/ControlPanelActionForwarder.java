package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action event to ControlPanel.editChannel. The event itself is not used.
 */
final class ControlPanelActionForwarder
        implements ActionListener
{
    private ControlPanel target;

    ControlPanelActionForwarder(ControlPanel panel)
    {
        this.target = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        ControlPanel.editChannel(this.target);
    }
}
