package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;

/**
 * Minimizes (iconifies) the title bar's window.
 */
public final class ToggleAction extends AbstractAction {

  private AbstractTitleBar owner;

  public ToggleAction(AbstractTitleBar owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (owner.window.isIconable()) {
      try {
        owner.window.setIconified(true);
      } catch (PropertyVetoException ex) {
      }
    }
  }
}
