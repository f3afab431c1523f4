package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.event.MouseInputAdapter;

/**
 * Reports a title bar button's mouse state to FrameButtonsPanel: 1 hover, 2 pressed, 3 released
 * outside, 0 left.
 */
final class ButtonHoverListener extends MouseInputAdapter {

  private FrameButtonsPanel panel;

  ButtonHoverListener(FrameButtonsPanel panel) {
    this.panel = panel;
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
    FrameButtonsPanel.paintButtonState(panel, (JButton) e.getSource(), 1);
  }

  @Override
  public final void mouseExited(MouseEvent e) {
    FrameButtonsPanel.paintButtonState(panel, (JButton) e.getSource(), 0);
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    FrameButtonsPanel.paintButtonState(panel, (JButton) e.getSource(), 2);
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
    JButton b = (JButton) e.getSource();
    FrameButtonsPanel.paintButtonState(panel, b, b.contains(e.getPoint()) ? 1 : 3);
  }
}
