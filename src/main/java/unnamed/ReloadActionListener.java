package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadActionListener implements ActionListener {
  
  ReloadActionListener(ControlPanel panel) {
    owner = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event) {
    // Each button action makes the owning panel reload.
    ControlPanel.reload(owner);
  }
  
  private ControlPanel owner;
  
}
