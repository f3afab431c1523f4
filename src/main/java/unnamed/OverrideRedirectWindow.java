/*
 * Borderless JWindow, owned by the given window, that never takes focus and implements the
 * ModalExclude marker. It packs itself to its contents each time it is shown.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Window;

import javax.swing.JWindow;

import sun.awt.ModalExclude;

final class OverrideRedirectWindow extends JWindow implements ModalExclude
{

  OverrideRedirectWindow(Window popupOwner)
  {
    super(popupOwner);
    setFocusableWindowState(false);
    setName("###overrideRedirect###");
  }

  // paint directly without clearing the background first
  @Override
  public final void update(Graphics g)
  {
    paint(g);
  }

  @Override
  public final void show()
  {
    pack();
    super.show();
  }
}
