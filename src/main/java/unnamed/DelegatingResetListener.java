package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards every event to DestinationDialog.confirm for its dialog.
 */
final class DelegatingResetListener implements ActionListener
{
  private DestinationDialog dialog;

  DelegatingResetListener(DestinationDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e)
  {
    DestinationDialog.confirm(this.dialog);
  }
}
