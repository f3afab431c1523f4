/*
 * Action listener that passes the BrowserToolBar owner it was built with to the static
 * BrowserToolBar.clear on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqClearListener implements ActionListener
{
   private BrowserToolBar owner;
   
   XqClearListener( BrowserToolBar owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      BrowserToolBar.clear( owner );
   }
}
