package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Panel;

import javax.swing.Popup;

/**
 * A popup whose content is an empty panel and whose show/hide do nothing.
 *
 */
final class PopupFactory2 extends ComponentOverlay {

  // hide default constructor
  private PopupFactory2() {
  }

  /**
   * Popup factory method.  Creates a new popup attached to the given owner.
   * @param owner the popup's owner
   * @param contents the popup's contents
   * @param x the x screen coordinate position to place the popup
   * @param y the y screen coordinate position to place the popup
   */
  static Popup create(Component owner, Component contents,
                      int x, int y) {
    // Built through the private constructor, then attached to owner at x, y.
    PopupFactory2 popupFactory = new PopupFactory2();
    popupFactory.attach(owner, contents, x, y);
    return popupFactory;
  }

  @Override
  final Component createComponent(Component contents) {
    // The contents argument is ignored, so the popup always holds an empty panel.
    return new Panel(new BorderLayout());
  }

  /**
   * With show and hide doing nothing, this popup never appears.
   */
  @Override
  public final void show() {
    // no-op
  }

  @Override
  public final void hide() {
    // no-op
  }


}
