package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that forwards to DestinationDialog.cancel for its owner dialog.
 */
final class DismissAction extends AbstractAction
{
   private DestinationDialog owner;

   DismissAction(DestinationDialog owner)
   {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      DestinationDialog.cancel(this.owner);
   }
}
