package unnamed;

import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * Content of a frame's OverlayWindow: the drop shadow around the frame, stronger while the frame
 * is active, and the snapshot image (hover glow of a title bar button) at its screen region.
 */
final class PaintPanel extends JPanel {

  private OverlayWindow window;

  PaintPanel(OverlayWindow window) {
    this.window = window;
  }

  @Override
  protected final void paintComponent(Graphics g) {
    if (!window.owner.isMaximum()) {
      ShadowRenderer.paintShadow(g, getWidth(), getHeight(), window.owner.isFrameActive());
    }
    if (window.image != null && window.region != null) {
      Point p = new Point(window.region.x, window.region.y);
      javax.swing.SwingUtilities.convertPointFromScreen(p, this);
      g.drawImage(window.image, p.x, p.y, null);
    }
  }
}
