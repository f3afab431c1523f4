package unnamed;

/**
 * Refreshes a window's look after a move (state 8 = UiComponent.STATE_ALL), a resize
 * (1 = STATE_NORMAL) or a style change (3): the border images are taken again and repainted.
 */
public final class CursorManager {

  private UiComponent window;

  private int state = UiComponent.STATE_NONE;

  public CursorManager(UiComponent window) {
    this.window = window;
  }

  public final void setCursorType(int state) {
    this.state = state;
    if (window.getFrameUi() == null) return;
    window.repaintContent();
    if (state == UiComponent.STATE_ALL) {
      window.repaint();
    }
  }

  public final int getCursorType() {
    return state;
  }
}
