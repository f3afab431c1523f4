/*
 * Action listener that passes the BrowserToolBar owner it was built with to the static
 * BrowserToolBar.close on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqCloseListener implements ActionListener
{
   private BrowserToolBar owner;
   
   XqCloseListener( BrowserToolBar owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      BrowserToolBar.close( owner );
   }
}
