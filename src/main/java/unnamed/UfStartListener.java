/*
 * Action listener that passes the DesktopSettings owner it was built with to the static
 * DesktopSettings.start on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UfStartListener implements ActionListener
{
   private DesktopSettings owner;
   
   UfStartListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {   
      DesktopSettings.start( owner );
   }
}
