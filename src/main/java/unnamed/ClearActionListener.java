package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearActionListener implements ActionListener {
  
  ClearActionListener(ControlPanel panel) {
    owner = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event) {
    // Clears the owning panel's items, passing null as the second argument.
    ControlPanel.clearItems(owner, null);
  }
  
  private ControlPanel owner;
  
}
