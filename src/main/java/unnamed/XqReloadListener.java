/*
 * Action listener that passes the BrowserToolBar owner it was built with to the static
 * BrowserToolBar.reload on every event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XqReloadListener implements ActionListener
{
   private BrowserToolBar owner;
   
   XqReloadListener( BrowserToolBar owner )
   {
      this.owner = owner;
   }
   
   public final void actionPerformed( ActionEvent ae )
   {
      BrowserToolBar.reload( owner );
   }
}
