package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {
  
  SelectionListener(ControlPanel panel) {
    owner = panel;
  }
  
  @Override
  public final void valueChanged(ListSelectionEvent event) {
    // Every selection event, including adjusting ones, is forwarded to the owning panel.
    ControlPanel.onSelectionChanged(owner);
  }
  
  private ControlPanel owner;
  
}
