/*
 * Lightweight Swing popup whose instances are recycled through the shared list
 * PopupPool.popupCache, guarded by the PooledPopup class lock. getPopup takes a pooled or new
 * instance and attaches the contents inside a double-buffered BorderLayout panel. It returns the
 * popup only if it fits inside its parent and overlaps no owned window; otherwise it hides it and
 * returns null, and hiding puts the instance back in the pool. show looks for a layered pane to
 * host the panel, and hide empties the panel before pooling it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.Popup;

/**
 * A lightweight popup whose instances are pooled for reuse.
 */
class PooledPopup extends ComponentOverlay
{

  private PooledPopup()
  {
    super();
  }

  static Popup getPopup(Component owner, Component contents, int iX, int iY)
  {
    PooledPopup popup = takeFromPool();

    if (popup == null)
    {
      popup = new PooledPopup();
    }
    popup.attach(owner, contents, iX, iY);
    // Both checks come from the superclass chain; a rejected popup is hidden, which puts it back
    // in the pool instead of dropping it.
    if (popup.isInsideParent() && !popup.overlapsOwnedWindow())
    {
      // Succeeded.
      return popup;
    }
    popup.hide();
    return null;
  }

  private static PooledPopup takeFromPool()
  {
    synchronized (PooledPopup.class)
    {
      List allPopups = PopupPool.popupCache;
      if (allPopups.size() > 0)
      {
        // Takes from the front while hide adds at the end, so instances are reused in the order
        // they were hidden.
        PooledPopup popup = (PooledPopup) allPopups.get(0);
        allPopups.remove(0);
        return popup;
      }
      return null;
    }
  }

  /**
   * Hides the Popup.
   */
  @Override
  public void hide()
  {
    super.hide();

    Container container = (Container) getComponent();

    // Removing the contents means a pooled panel keeps none of them, and attach adds fresh
    // contents on reuse.
    container.removeAll();

    synchronized (PooledPopup.class)
    {
      List cache = PopupPool.popupCache;
      // This method adds to the pool only while it holds fewer than five; further instances are
      // not kept.
      if (cache.size() < 5)
      {
        cache.add(this);
      }
    }
  }

  /**
   * Shows the Popup.
   */
  @Override
  public void show()
  {
    // Use the layered pane of the outermost JRootPane not inside a JInternalFrame
    Container parent = null;

    if (component != null)
    {
      parent = component instanceof Container
          ? (Container) component
          : component.getParent();
    }

    // Walks up to the first Window or JApplet. Each JRootPane not inside a JInternalFrame replaces
    // parent with its layered pane, so the outermost one wins. A Window is used itself only if
    // nothing was found before it.
    for (Container parent1 = parent; parent1 != null;
         parent1 = parent1.getParent())
    {
      if (parent1 instanceof JRootPane)
      {
        if (!(parent1.getParent() instanceof JInternalFrame))
        {
          parent = ( (JRootPane) parent1).getLayeredPane();
        }
      }
      else if (parent1 instanceof Window)
      {
        if (parent == null)
        {
          parent = parent1;
        }
        break;
      }
      else if (parent1 instanceof JApplet)
      {
        break;
      }
    }
    Point point = PopupPool.convertLocation(parent, offsetX, offsetY);

    Component component = getComponent();

    component.setLocation(point.x, point.y);

    if (parent instanceof JLayeredPane)
    {
      ( (JLayeredPane) parent).add(component, JLayeredPane.POPUP_LAYER, 0);
    }
    else
    {
      parent.add(component);
    }
  }

  /**
   * Creates the representative panel for the Popup.
   */
  @Override
  final Component createComponent(Component component)
  {
    // The true argument turns on double buffering; the component argument is not used.
    JPanel panel = new JPanel(new BorderLayout(), true);

    panel.setOpaque(true);
    return panel;
  }

  /**
   * Attaches the Popup to the passed in component.
   */
  @Override
  final void attach(Component component, Component contents, int iX, int iY)
  {
    super.attach(component, contents, iX, iY);

    JComponent panel = (JComponent) getComponent();

    // Mirrors the contents' opacity, overriding the opaque setting from createComponent.
    panel.setOpaque(contents.isOpaque());

    panel.setLocation(iX, iY);
    panel.add(contents, BorderLayout.CENTER);
    contents.invalidate();
    pack();
  }
}
