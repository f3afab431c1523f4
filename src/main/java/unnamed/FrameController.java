package unnamed;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * Mouse control of one skinned window: installs the move/resize listener on the window and its
 * title bar, carries the dragging and resizing flags, moves and sizes the window, and follows its
 * maximized and iconified flags.
 */
public final class FrameController implements PropertyChangeListener {

  /** the controlled window */
  UiComponent frame;

  /** the same window, as the resizer names it */
  UiComponent component;

  /** set while the title bar is dragged */
  boolean dragging = false;

  /** set while a border is dragged */
  boolean resizing = false;

  private JComponent titleBar;

  private Cursor resizeCursor;

  private WindowResizeHandler handler;

  public FrameController(UiComponent frame, JComponent titleBar) {
    this.frame = frame;
    this.component = frame;
    this.titleBar = titleBar;
    handler = new WindowResizeHandler(this);
    frame.addMouseListener(handler);
    frame.addMouseMotionListener(handler);
    titleBar.addMouseListener(handler);
    titleBar.addMouseMotionListener(handler);
    frame.addPropertyChangeListener(this);
  }

  public final JComponent getTitleBar() {
    return titleBar;
  }

  /**
   * @return the object that moves the window (this controller)
   */
  public final FrameController getMover() {
    return this;
  }

  /**
   * @return the object that sizes the window (this controller)
   */
  public final FrameController getFrameManager() {
    return this;
  }

  public final void beginMove() {
    dragging = true;
  }

  public final void moveFrame(UiComponent f, int x, int y) {
    f.setLocation(x, y);
  }

  public final void beginResizing() {
    resizing = true;
  }

  public final void resizeFrame(UiComponent f, int x, int y, int w, int h) {
    f.setBounds(x, y, w, h);
    f.validate();
  }

  /**
   * Remembers the resize cursor shown on the window and the desktop.
   */
  public final void setResizeCursor(Cursor cursor) {
    resizeCursor = cursor;
  }

  /**
   * Gives up a resize that started outside every border zone.
   */
  public final void cancelResize() {
    resizing = false;
    resetCursor();
  }

  /**
   * Puts back the window's own cursor, and the desktop's, unless a resize is going on.
   */
  public final void resetCursor() {
    if (resizing) return;
    Cursor saved = frame.getSavedCursor();
    frame.setCursor(saved != null ? saved : Cursor.getDefaultCursor());
    if (resizeCursor != null) {
      resizeCursor = null;
      frame.getDesktop().setCursor(Cursor.getDefaultCursor());
      if (frame.getDesktop().getTaskbarWindow() != null)
        frame.getDesktop().getTaskbarWindow().setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * Maximizing sizes the window to the desktop above the taskbar and remembers the old bounds;
   * restoring puts them back. Iconifying hides the window, de-iconifying shows it.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    if ("maximum".equals(name)) {
      if (Boolean.TRUE.equals(e.getNewValue())) {
        frame.setNormalBounds(frame.getBounds());
        AppConfig2 config = AppConfig2.getInstance();
        frame.setBounds(0, 0, config.getInt(AppConfig2.screenWidthKey),
            config.getInt(AppConfig2.screenHeightKey) - config.getInt(AppConfig2.taskbarHeightKey));
      } else {
        Rectangle r = frame.getNormalBounds();
        frame.setBounds(r.x, r.y, r.width, r.height);
      }
      frame.validate();
      frame.repaint();
    } else if ("icon".equals(name)) {
      if (Boolean.TRUE.equals(e.getNewValue())) {
        frame.setVisible(false);
      } else {
        frame.setVisible(true);
        frame.toFront();
      }
    }
  }

  /**
   * Takes the listeners off the window and its title bar.
   */
  final void uninstall() {
    frame.removeMouseListener(handler);
    frame.removeMouseMotionListener(handler);
    titleBar.removeMouseListener(handler);
    titleBar.removeMouseMotionListener(handler);
    frame.removePropertyChangeListener(this);
    handler.clearReferences();
  }
}
