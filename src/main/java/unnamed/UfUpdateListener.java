/*
 * Action listener that calls update() on the DesktopSettings owner it was built with for every
 * event, ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UfUpdateListener implements ActionListener
{
   private DesktopSettings owner;
   
   UfUpdateListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      owner.update();
   }
}
