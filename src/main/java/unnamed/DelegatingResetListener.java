package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that forwards every event to ConfirmDialog3.access$100 for its dialog.
 */
final class DelegatingResetListener implements ActionListener
{
  private ConfirmDialog3 dialog;

  DelegatingResetListener(ConfirmDialog3 paramConfirmDialog3)
  {
    this.dialog = paramConfirmDialog3;
  }

  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    ConfirmDialog3.access$100(this.dialog);
  }
}
