package unnamed;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * The skinned look of a UiComponent window: the title bar at the top of its border panel, the
 * shadow window behind it, and the FrameController that moves and sizes it.
 */
public final class BasicFrameUi extends FrameUi implements WindowFocusListener {

  private AbstractTitleBar titleBar;

  private OverlayWindow overlay;

  private FrameController controller;

  /** false while the decoration is hidden (plain style) */
  private boolean decorated = true;

  public BasicFrameUi(UiComponent window) {
    super(window);
    titleBar = new FrameButtonsPanel(window);
    window.addNorthComponent(titleBar);
    overlay = new OverlayWindow(window);
    controller = new FrameController(window, titleBar);
    window.addWindowFocusListener(this);
    if (window.getDesktop().getPaintMode() == 0) {
      decorated = false;
    }
  }

  public final AbstractTitleBar getTitleBar() {
    return titleBar;
  }

  public final FrameController getController() {
    return controller;
  }

  @Override
  public final void onHide() {
    decorated = false;
    overlay.setVisible(false);
  }

  @Override
  public final void onShow() {
    decorated = true;
    if (window.isVisible()) {
      overlay.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());
      overlay.setVisible(true);
      window.toFront();
    }
  }

  @Override
  public final void onDispose() {
    window.removeWindowFocusListener(this);
    controller.uninstall();
    titleBar.uninstall();
    window.removeNorthComponent(titleBar);
    overlay.dispose();
  }

  @Override
  public final WindowStateListener getWindowListener() {
    if (this.windowListener == null) {
      this.windowListener = new ResizeListener(this);
    }
    return this.windowListener;
  }

  /**
   * The shadow window is shown before the window so that it lies behind it.
   */
  @Override
  public final void setFrameVisible(boolean b) {
    if (b && decorated) {
      overlay.setBounds(window.getX(), window.getY(), window.getWidth(), window.getHeight());
      overlay.setVisible(true);
    } else if (!b) {
      overlay.setVisible(false);
    }
  }

  @Override
  public final void updateBounds(int x, int y, int w, int h) {
    overlay.setBounds(x, y, w, h);
    overlay.repaintPanel();
  }

  @Override
  public final void onResized() {
    titleBar.revalidate();
    window.repaintContent();
  }

  @Override
  public final Insets getInsets() {
    return overlay.computeInsets();
  }

  @Override
  public final void setIconOverlay(Image image, Rectangle r) {
    overlay.setSnapshot(image, r);
  }

  @Override
  public final void applyCursor(Cursor cursor) {
    titleBar.setCursor(cursor);
    overlay.setCursor(cursor);
  }

  @Override
  public final void refreshCursor() {
    controller.resetCursor();
  }

  @Override
  public final void windowGainedFocus(WindowEvent e) {
    repaintFrame();
  }

  @Override
  public final void windowLostFocus(WindowEvent e) {
    repaintFrame();
  }

  private void repaintFrame() {
    titleBar.layoutButtons();
    titleBar.repaint();
    window.repaintContent();
    window.restoreFocus();
  }
}
