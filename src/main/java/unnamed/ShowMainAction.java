package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Restores the windows of the AppContext singleton. The owner argument is not kept.
 */
final class ShowMainAction extends AbstractAction
{
   ShowMainAction(TrayManager owner)
   {
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      AppContext.getInstance().restoreWindows();
   }
}
