package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards every event to DestinationDialog.confirm for its dialog.
 */
final class DelegatingResetListener implements ActionListener
{
  private DestinationDialog dialog;

  DelegatingResetListener(DestinationDialog paramDestinationDialog)
  {
    this.dialog = paramDestinationDialog;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    DestinationDialog.confirm(this.dialog);
  }
}
