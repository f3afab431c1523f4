package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Sets the system menu's item states each time it is about to show.
 */
final class PopupVisibilityListener implements PopupMenuListener {

  private ContextMenu menu;

  PopupVisibilityListener(ContextMenu menu) {
    this.menu = menu;
  }

  @Override
  public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    ContextMenu.updateItemStates(menu);
  }

  @Override
  public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  @Override
  public final void popupMenuCanceled(PopupMenuEvent e) {
  }
}
