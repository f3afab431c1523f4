/*
 * Acts only on the will-become-visible event, passing the builder given at construction to the
 * static PopupMenuBuilder.onPopupWillShow. Cancel and hide events do nothing.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class MenuPopupListener implements PopupMenuListener{

	public final void popupMenuCanceled(PopupMenuEvent pmEvt)
	{
		return;
	}

	public final void popupMenuWillBecomeInvisible(PopupMenuEvent pmEvt)
	{
		return;
	}

	public final void popupMenuWillBecomeVisible(PopupMenuEvent pmEvt)
	{
		PopupMenuBuilder.onPopupWillShow(owner);
		return;
	}

	private PopupMenuBuilder owner;

	MenuPopupListener(PopupMenuBuilder b){
		owner = b;
	}
}
