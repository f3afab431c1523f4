package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;

/**
 * System menu item that maximizes the target window, de-iconifying it first.
 */
public final class ToggleWindowAction extends AbstractAction {

  private ContextMenu host;

  public ToggleWindowAction(ContextMenu host, String name) {
    super(name);
    this.host = host;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    UiComponent frame = host.getTarget();
    if (!frame.isMaximizable()) return;
    try {
      if (frame.isIconified()) {
        frame.setIconified(false);
      }
      frame.setMaximum(true);
    } catch (PropertyVetoException ex) {
    }
  }
}
