package unnamed;

import java.awt.Component;

final class ApplyEnabledTask
  implements Runnable
{
  private Component component;
  private UiComponent host;
  private boolean enabled;
  
  ApplyEnabledTask(MainPanel frame, UiComponent host, Component button, boolean flag)
  {
    this.host = host;
    component = button;
    enabled = flag;
  }
  
  @Override
  public final void run() {
    host.setFocusComponent(component, enabled);
  }
}
