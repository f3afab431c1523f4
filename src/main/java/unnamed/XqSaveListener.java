package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqSaveListener implements ActionListener
{
   private BrowserToolBar owner;
   
   XqSaveListener( BrowserToolBar owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      // Forwards the click to the static BrowserToolBar.save handler for owner.
      BrowserToolBar.save( owner );
   }
}
