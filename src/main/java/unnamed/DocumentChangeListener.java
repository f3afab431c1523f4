/*
 * Document listener that forwards every insert, removal and attribute change of the watched
 * document to ServerInfoPanel.clearError for its owning panel; all three event kinds are handled
 * the same way.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener {
  private ServerInfoPanel owner;
  
  DocumentChangeListener(ServerInfoPanel owner2) {
    owner = owner2;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    ServerInfoPanel.clearError(owner);
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    ServerInfoPanel.clearError(owner);
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    ServerInfoPanel.clearError(owner);
  }
}
