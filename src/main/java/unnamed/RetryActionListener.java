package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetryActionListener implements ActionListener {
  
  RetryActionListener(ControlPanel panel) {
    owner = panel;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event) {
    // Each button action makes the owning panel retry.
    ControlPanel.retry(owner);
  }
  
  private ControlPanel owner;
  
}
