package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;

/**
 * Maximizes the title bar's window. A vetoed change leaves the window as it was.
 */
public final class MaximizeAction extends AbstractAction {

  private AbstractTitleBar owner;

  public MaximizeAction(AbstractTitleBar owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (owner.window.isMaximizable()) {
      try {
        owner.window.setMaximum(true);
      } catch (PropertyVetoException ex) {
      }
    }
  }
}
