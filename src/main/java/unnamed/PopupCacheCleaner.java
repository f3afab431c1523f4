package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Map;

/**
 * Drops the popups kept for a window once that window is closed.
 */
final class PopupCacheCleaner extends WindowAdapter {

  private Window window;

  PopupCacheCleaner(Window window) {
    this.window = window;
  }

  @Override
  public final void windowClosed(WindowEvent e) {
    List popups;
    synchronized (RecyclingPopup.class) {
      Map cache = RecyclingPopup.getCache();
      popups = (List) cache.remove(window);
    }
    if (popups != null) {
      for (int i = 0; i < popups.size(); i++) {
        ((RecyclingPopup) popups.get(i)).releaseNow();
      }
    }
    window.removeWindowListener(this);
  }
}
