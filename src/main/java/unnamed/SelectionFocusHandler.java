/*
 * Saves the address field's selection bounds into the owner's scrollOffset and clickCount fields
 * on focus loss, then clears the visible selection. On focus gain it reapplies the saved range.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Saves the URL field's selection on focus loss and restores it on focus gain.
 */
final class SelectionFocusHandler extends FocusAdapter 
{
      private BrowserToolBar owner;
      
      SelectionFocusHandler( BrowserToolBar owner )
      {
      	this.owner = owner;
      }
      
      public final void focusGained( FocusEvent fe ) 
      {
      	// Restores only a non-empty forward range: saved bounds 3 and 7 select characters 3 to 6,
      	// while 5 and 5 are skipped.
      	if( owner.scrollOffset != owner.clickCount  
      	    && owner.clickCount > owner.scrollOffset )
      	{
      	   owner.addressField.setSelectionStart( owner.scrollOffset );
           owner.addressField.setSelectionEnd( owner.clickCount );
      	}
      }
      
      public final void focusLost( FocusEvent fe ) 
      {
          owner.scrollOffset = owner.addressField.getSelectionStart();
          owner.clickCount = owner.addressField.getSelectionEnd();
          
          // Collapsing the selection to 0 hides it while the field is unfocused; the saved bounds
          // stay in the owner.
          owner.addressField.setSelectionStart( 0 );
          owner.addressField.setSelectionEnd( 0 );
      }
 }
