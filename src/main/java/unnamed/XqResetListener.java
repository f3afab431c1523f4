/*
 * Action listener that passes the DesktopSettings owner it was built with to the static
 * DesktopSettings.reset on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqResetListener implements ActionListener
{
   private DesktopSettings owner;
   
   XqResetListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      DesktopSettings.reset( owner );
   }
}
