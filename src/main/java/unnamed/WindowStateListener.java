package unnamed;

import java.awt.event.ComponentListener;

/**
 * Component listener on a window that reports to the window's FrameUi.
 */
public abstract class WindowStateListener implements ComponentListener {

  protected FrameUi owner;

  public WindowStateListener(FrameUi owner) {
    this.owner = owner;
  }
}
