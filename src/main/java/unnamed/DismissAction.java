package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that forwards to ClosableDialog.access$000 for its owner dialog.
 */
final class DismissAction extends AbstractAction
{
   private ClosableDialog owner;

   DismissAction(ClosableDialog owner)
   {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      ClosableDialog.access$000(this.owner);
   }
}
