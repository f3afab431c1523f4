package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ApplyAction extends AbstractAction
{
	public final void actionPerformed( final ActionEvent ae )
    {
		// Ignores the event and minimizes all through AppContext.getInstance().
		AppContext.getInstance().minimizeAll();
    } 
}
