/*
 * Action that, when the holder's sharedWindow is hidden, shows it, marks it with
 * setDisplayed(true) and calls the holder's refresh. A window that is already visible is left
 * untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowWindowAction3 extends AbstractAction
{
  private SharedWindowHolder holder;

  ShowWindowAction3(SharedWindowHolder sharedwindowholder)
  {
    super();
    this.holder = sharedwindowholder;
  }

  @Override
  public final void actionPerformed(ActionEvent actionevent)
  {
    if (!this.holder.sharedWindow.isVisible())
    {
      this.holder.sharedWindow.setVisible(true);
      this.holder.sharedWindow.setDisplayed(true);
      this.holder.refresh();
    }
  }
}
