package unnamed;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Title bar button look: only the button's current icon is painted, without text, focus or
 * pressed offset.
 */
public final class ImageButtonUI extends BasicButtonUI {

  public ImageButtonUI(AbstractTitleBar titleBar) {
  }

  @Override
  public final void paint(Graphics g, JComponent c) {
    AbstractButton b = (AbstractButton) c;
    javax.swing.Icon icon = b.getIcon();
    javax.swing.ButtonModel m = b.getModel();
    if (!b.isEnabled() && b.getDisabledIcon() != null) {
      icon = b.getDisabledIcon();
    } else if (m.isPressed() && m.isArmed() && b.getPressedIcon() != null) {
      icon = b.getPressedIcon();
    } else if (m.isRollover() && b.getRolloverIcon() != null) {
      icon = b.getRolloverIcon();
    }
    if (icon != null) {
      icon.paintIcon(c, g, (c.getWidth() - icon.getIconWidth()) / 2, (c.getHeight() - icon.getIconHeight()) / 2);
    }
  }
}
