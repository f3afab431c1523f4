package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Lays the title bar buttons out from the right border inwards, and brings button states and
 * images up to date when the window's maximized, iconified or icon property changes.
 */
final class TitleLayout implements LayoutManager, PropertyChangeListener {

  private AbstractTitleBar titleBar;

  TitleLayout(AbstractTitleBar titleBar) {
    this.titleBar = titleBar;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    if ("frameIcon".equals(name)) {
      titleBar.loadIcon();
    }
    if ("maximum".equals(name) || "icon".equals(name) || "frameIcon".equals(name)) {
      titleBar.updateButtonStates();
      titleBar.revalidate();
      titleBar.repaint();
    }
  }

  @Override
  public final void addLayoutComponent(String name, Component comp) {
  }

  @Override
  public final void removeLayoutComponent(Component comp) {
  }

  @Override
  public final Dimension preferredLayoutSize(Container parent) {
    return minimumLayoutSize(parent);
  }

  @Override
  public final Dimension minimumLayoutSize(Container parent) {
    int w = AbstractTitleBar.iconBounds.x + AbstractTitleBar.iconBounds.width + AbstractTitleBar.rightInset;
    int h = AppConfig2.getInstance().getInt(AppConfig2.frameTitleHeightKey);
    Component[] c = parent.getComponents();
    for (int i = 0; i < c.length; i++) {
      w += c[i].getPreferredSize().width;
    }
    return new Dimension(w, h);
  }

  @Override
  public final void layoutContainer(Container parent) {
    titleBar.layoutButtons();
    int x = parent.getWidth() - AbstractTitleBar.rightInset;
    Component[] c = parent.getComponents();
    for (int i = c.length - 1; i >= 0; i--) {
      Dimension d = c[i].getPreferredSize();
      x -= d.width;
      c[i].setBounds(x, 0, d.width, d.height);
    }
  }
}
