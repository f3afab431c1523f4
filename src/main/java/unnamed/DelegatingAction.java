package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DelegatingAction extends AbstractAction
{
	private InfoDialog target;
	
    /**
     * Creates an action that delegates to the specified dialog.
     *
     * @param infoDialog the dialog to delegate to
     */
    DelegatingAction(InfoDialog infoDialog)
    {
        super();
        target = infoDialog;
    }
    
    /**
     * Forwards the action to the target dialog.
     *
     * @param e the original <code>ActionEvent</code>.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        InfoDialog.closeDialog(target);
    }
}
