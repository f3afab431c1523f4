package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqRefreshListener implements ActionListener
{
   private BrowserToolBar owner;
   
   XqRefreshListener( BrowserToolBar owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {   
      // Forwards the click to the static BrowserToolBar.refresh handler for owner.
      BrowserToolBar.refresh( owner );
   }
}
