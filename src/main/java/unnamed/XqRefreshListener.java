/*
 * Action listener that passes the DesktopSettings owner it was built with to the static
 * DesktopSettings.refresh on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqRefreshListener implements ActionListener
{
   private DesktopSettings owner;
   
   XqRefreshListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {   
      DesktopSettings.refresh( owner );
   }
}
