package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;

/**
 * System menu item that minimizes the target window.
 */
public final class MinimizeAction extends AbstractAction {

  private ContextMenu host;

  public MinimizeAction(ContextMenu host, String name) {
    super(name);
    this.host = host;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    UiComponent frame = host.getTarget();
    if (frame.isIconable() && !frame.isIconified()) {
      try {
        frame.setIconified(true);
      } catch (PropertyVetoException ex) {
      }
    }
  }
}
