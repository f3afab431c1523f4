/*
 * Action listener that passes the DesktopSettings owner it was built with to the static
 * DesktopSettings.pause on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UfPauseListener implements ActionListener
{
   private DesktopSettings owner;
   
   UfPauseListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {   
      DesktopSettings.pause( owner );
   }
}
