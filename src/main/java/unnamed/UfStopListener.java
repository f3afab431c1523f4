/*
 * Action listener that passes the DesktopSettings owner it was built with to the static
 * DesktopSettings.stop on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UfStopListener implements ActionListener
{
   private DesktopSettings owner;
   
   UfStopListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {   
      DesktopSettings.stop( owner );
   }
}
