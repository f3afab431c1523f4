package unnamed;

import javax.swing.JComponent;

/**
 * The component standing for a window on the desktop (its taskbar entry); the window system menu
 * shown over it acts on that window.
 */
public class MenuHost extends JComponent {

  private UiComponent target;

  public MenuHost(UiComponent target) {
    this.target = target;
  }

  public final UiComponent getTarget() {
    return target;
  }
}
