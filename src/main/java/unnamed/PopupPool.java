package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Swing's popup factory for the whole program (AppContext installs it). A popup that fits inside
 * its owner's window is a pooled panel in that window (PooledPopup); any other, and every popup
 * menu with lightweight popups turned off, is a window of its own, recycled per owner window
 * (RecyclingPopup).
 */
public final class PopupPool extends PopupFactory {

  /** hidden RecyclingPopups kept for reuse, per owner window */
  static Map cache = new HashMap();

  /** hidden PooledPopups kept for reuse */
  static List popupCache = new ArrayList();

  public PopupPool() {
    super();
  }

  @Override
  public Popup getPopup(Component owner, Component contents, int x, int y)
      throws IllegalArgumentException {
    if (contents == null) {
      throw new IllegalArgumentException("Popup.getPopup must be passed non-null contents");
    }
    boolean heavy = contents instanceof JPopupMenu
        && !((JPopupMenu) contents).isLightWeightPopupEnabled();
    Popup popup = null;
    if (!heavy && owner != null) {
      popup = PooledPopup.getPopup(owner, contents, x, y);
    }
    if (popup == null) {
      popup = RecyclingPopup.show(owner, contents, x, y);
    }
    return popup;
  }

  /**
   * @return the screen point x, y in parent's coordinates
   */
  static Point convertLocation(Container parent, int x, int y) {
    Point p = new Point(x, y);
    SwingUtilities.convertPointFromScreen(p, parent);
    return p;
  }
}
