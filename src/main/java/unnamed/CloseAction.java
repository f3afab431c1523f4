/*
 * Swing action that, when fired, asks the window held by the given title bar to close itself.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CloseAction extends AbstractAction {
  
  private AbstractTitleBar titleBar;

  public CloseAction(AbstractTitleBar container) {
    this.titleBar = container;
  }
  
  @Override
  public final void actionPerformed(ActionEvent e) {
    titleBar.window.closeWindow();
  }
  
}
