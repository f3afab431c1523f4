package unnamed;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Base of the in-app windows (wireless, guide, update, skin and widget manager dialogs) and of
 * the borderless desktop widgets (clock, hot widget). Subclasses supply the view hooks below.
 */
public abstract class BaseFrame extends UiComponent {

  /**
   * A skinned window with title bar; a resizable one can also be maximized and iconified.
   */
  public BaseFrame(String title, boolean resizable) {
    super(title, resizable);
  }

  /**
   * A borderless widget. Its frame type is not 0, so "show desktop" leaves it on the desktop.
   */
  public BaseFrame() {
    super(1);
  }

  /**
   * @return the bounds of the window's view, or null when it has none
   */
  public abstract Rectangle getViewBounds();

  /**
   * @return the id of the window's view
   */
  public abstract int getViewCount();

  /**
   * Called with the id of the view that changed.
   */
  public abstract void onPageChanged(int index);

  /**
   * @return whether the view may change the window's size; false unless overridden
   */
  public boolean isResizableView() {
    return false;
  }

  /**
   * Paints the window's content into g, used where a snapshot of the window is drawn. It prints
   * rather than paints: a paint from inside another window's paint (the taskbar's glass) would go
   * to the screen buffer, and that window's own repaints would be lost.
   */
  public void paintContent(Graphics g) {
    getContentPane().printAll(g);
  }

  /**
   * Lays the window out again after its content or shape changed.
   */
  public final void updateLayout() {
    validate();
    repaint();
  }

  /**
   * Hover state reported by the drag handler; only widgets react to it.
   */
  @Override
  public void setHovered(boolean hovered) {
  }

  /**
   * The content is added by the subclass constructors.
   */
  @Override
  public void initContent() {
  }

  /**
   * @return a snapshot of the window drawn through paintContent, with room for the frame insets
   *         around it, as OverlayPainter places it
   */
  @Override
  public BufferedImage createIcon() {
    Insets in = getFrameInsets();
    int w = Math.max(1, getWidth() + in.left + in.right);
    int h = Math.max(1, getHeight() + in.top + in.bottom);
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    Graphics g = img.createGraphics();
    g.translate(in.left, in.top);
    paintContent(g);
    g.dispose();
    return img;
  }
}
