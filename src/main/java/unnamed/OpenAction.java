/*
 * Swing action that, when fired, asks the UI manager's platform to open the stored target string;
 * the shortcut panel argument is not kept.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenAction extends AbstractAction
{
  private String target;

  public OpenAction(ShortcutPanel shortcut, String target)
  {
    this.target = target;
  }

  public final void actionPerformed(ActionEvent e) {
    UiManager.getInstance().getPlatform().open(this.target);
  }
}
