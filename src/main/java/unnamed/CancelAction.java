/*
 * Swing action, bound by DialogWindow to the Escape key, that closes the owner dialog by calling
 * setVisible(true) and then dispose, and leaves its confirmed flag unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction
{
   private DialogWindow owner;

   CancelAction(DialogWindow owner)
   {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event)
   {
      this.owner.setVisible(true);
      this.owner.dispose();
   }
}
