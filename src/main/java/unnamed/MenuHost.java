package unnamed;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The taskbar entry of a window: shows its icon and title. A left click brings the window to the
 * front, minimizes it when it already is in front, or restores it when minimized; a right click
 * opens the window's system menu above the taskbar.
 */
public class MenuHost extends JComponent {

  private UiComponent target;

  public MenuHost(UiComponent target) {
    this.target = target;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  public final UiComponent getTarget() {
    return target;
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    if (e.getID() != MouseEvent.MOUSE_RELEASED || !contains(e.getPoint())) return;
    if (SwingUtilities.isRightMouseButton(e)) {
      target.getDesktop().getFrameMenu().showAt(this, e.getX(), e.getY(), true);
      return;
    }
    try {
      if (target.isIconified() || !target.isVisible()) {
        target.setIconified(false);
        target.setVisible(true);
        target.toFront();
      } else if (target.isFrameActive() && target.isIconable()) {
        target.setIconified(true);
      } else {
        target.toFront();
      }
    } catch (PropertyVetoException ex) {
    }
  }

  @Override
  protected void paintComponent(Graphics g) {
    Icon icon = target.getFrameIcon();
    int x = 2;
    if (icon != null) {
      icon.paintIcon(this, g, x, (getHeight() - icon.getIconHeight()) / 2);
      x += icon.getIconWidth() + 4;
    }
    String title = target.getTitle();
    if (title != null) {
      g.setColor(target.isFrameActive() ? Color.white : Color.lightGray);
      g.drawString(title, x, (getHeight() + g.getFontMetrics().getAscent()) / 2 - 2);
    }
  }
}
