package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqSaveListener implements ActionListener
{
   private DesktopSettings owner;
   
   XqSaveListener( DesktopSettings owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      // Forwards the click to the static DesktopSettings.save handler for owner.
      DesktopSettings.save( owner );
   }
}
