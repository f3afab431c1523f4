/*
 * Fires SplitSettingsPanel.closeParentFrame with the panel given at construction whenever the
 * action event arrives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder4
    implements ActionListener
{
    private SplitSettingsPanel delegate ; 
    
    ActionForwarder4(SplitSettingsPanel frame )
    {
        super();
        delegate = frame ; 
        
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        SplitSettingsPanel.closeParentFrame(delegate);
    }
}
