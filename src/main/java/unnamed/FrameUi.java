package unnamed;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The look of a UiComponent window: what it draws around the frame (title bar, shadow) and how it
 * follows the frame's visibility and bounds. BasicFrameUi is the skinned look; ContentPanel the
 * bare one of borderless widgets.
 */
public abstract class FrameUi {

  /**
   * the window this ui belongs to
   */
  protected UiComponent window;

  /**
   * listener on the window's component events, created by getWindowListener
   */
  protected WindowStateListener windowListener;

  public FrameUi(UiComponent window) {
    this.window = window;
    window.addComponentListener(getWindowListener());
  }

  /**
   * the decoration is hidden (plain style).
   */
  public abstract void onHide();

  /**
   * the decoration is shown again.
   */
  public abstract void onShow();

  /**
   * the window is closed; release what the ui created.
   */
  public abstract void onDispose();

  public abstract WindowStateListener getWindowListener();

  public final void hide() {
    onHide();
  }

  public final void show() {
    onShow();
  }

  public final void finish() {
    window.removeComponentListener(getWindowListener());
    onDispose();
  }

  /**
   * Called by the window before it is shown or hidden.
   */
  public void setFrameVisible(boolean b) {
  }

  /**
   * Called after the window's bounds changed.
   */
  public void updateBounds(int x, int y, int w, int h) {
  }

  /**
   * Called by the resize listener when the window was resized.
   */
  public void onResized() {
  }

  /**
   * @return how far the ui draws outside the window's bounds
   */
  public Insets getInsets() {
    return new Insets(0, 0, 0, 0);
  }

  /**
   * @return the component holding the window's content
   */
  public JComponent getContentComponent() {
    return (JComponent) window.getContentPane();
  }

  /**
   * Sets cursor on what the ui draws around the window.
   */
  public void applyCursor(Cursor cursor) {
  }

  /**
   * Puts the window's own cursor back once no resize is going on.
   */
  public void refreshCursor() {
  }

  /**
   * Shows image at the screen rectangle r over the window's decoration (hover glow of title bar
   * buttons); a null image clears it.
   */
  public void setIconOverlay(Image image, Rectangle r) {
  }
}
