package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JWindow;
import javax.swing.Popup;
import javax.swing.SwingUtilities;

/**
 * Base of the popups PopupPool hands out. By default the popup is its own heavyweight window
 * (OverrideRedirectWindow) holding the contents; ComponentOverlay and its subclasses place a panel
 * inside the owner's window instead, by overriding createComponent and attach.
 */
abstract class BasePopup extends Popup {

  /** owner of popups whose owner has no window */
  private static HiddenFrame sharedOwner;

  /** the popup window, or the panel of a lightweight popup */
  private Component component;

  BasePopup() {
    super();
  }

  /**
   * Prepares the popup to show contents at the screen point x, y.
   */
  void reset(Component owner, Component contents, int x, int y) {
    attach(owner, contents, x, y);
  }

  void attach(Component owner, Component contents, int x, int y) {
    if (component == null) {
      component = createComponent(owner);
    }
    if (component instanceof JWindow) {
      JWindow w = (JWindow) component;
      w.setLocation(x, y);
      w.getContentPane().add(contents, BorderLayout.CENTER);
      w.invalidate();
      w.validate();
      if (w.isVisible()) {
        pack();
      }
    }
  }

  @Override
  public void show() {
    Component c = getComponent();
    if (c != null) {
      c.setVisible(true);
    }
  }

  @Override
  public void hide() {
    Component c = getComponent();
    if (c instanceof JWindow) {
      c.setVisible(false);
      ((JWindow) c).getContentPane().removeAll();
    }
    release();
  }

  /**
   * Frees the popup window; a recycled popup overrides this to keep it.
   */
  void release() {
    if (component instanceof Window) {
      ((Window) component).dispose();
    }
    component = null;
  }

  void pack() {
    if (component instanceof Window) {
      ((Window) component).pack();
    }
  }

  Component getComponent() {
    return component;
  }

  /**
   * @return the popup window, or null for a popup shown inside its owner's window
   */
  Window getWindow() {
    return component instanceof Window ? (Window) component : null;
  }

  Component createComponent(Component owner) {
    if (GraphicsEnvironment.isHeadless()) {
      return null;
    }
    return new OverrideRedirectWindow(getParentWindow(owner));
  }

  /**
   * @return the window of owner, or a hidden shared frame when it has none
   */
  static Window getParentWindow(Component owner) {
    Window w = null;
    if (owner instanceof Window) {
      w = (Window) owner;
    } else if (owner != null) {
      w = SwingUtilities.getWindowAncestor(owner);
    }
    if (w == null) {
      synchronized (BasePopup.class) {
        if (sharedOwner == null) {
          sharedOwner = new HiddenFrame();
        }
        w = sharedOwner;
      }
    }
    return w;
  }
}
