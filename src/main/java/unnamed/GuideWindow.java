/*
 * Fixed-size frame hosting a PlayerControl panel, with this window as the panel's callback target
 * and handler owner. closeWindow only detaches the panel from the content pane and marks the
 * window closing, while refresh performs the base-class close; view bounds, view count and focus
 * on page change are delegated to the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

public final class GuideWindow extends BaseFrame implements BackgroundListener,
    Refreshable3 {

  private PlayerControl panel;

  public GuideWindow() {
    super("观看向导", false);
    setResizable(false);
    setMaximizable(false);
    setSize(830, 550);
    setResizable(false);
    panel = BrowserPanelFactory.createPlayerControl();
    panel.setCallbackTarget(this);
    panel.setHandler(new GuidePanelListener(this));
    panel.removeHeader();
    getContentPane().add((Component) panel, BorderLayout.CENTER);
  }

  /**
   * 隐藏状态面板
   */
  @Override
  public final void closeWindow() {
    // Returns early when already marked closing; otherwise marks it before detaching the first
    // PlayerControl found among the content pane's children.
    if(isClosing())
      return;
    markClosing(true);
    Component[] components=this.getContentPane().getComponents();
    PlayerControl statusPanel =null;
    for(int i=0;i<components.length;i++){
      if(components[i] instanceof PlayerControl){
        statusPanel=(PlayerControl)components[i];
        break;
      }
    }
    if(statusPanel!=null){
      this.getContentPane().remove((Component) statusPanel);
    }
  }
  
  @Override
  public final void refresh() {
    // The real base-class close happens here, not in closeWindow.
    super.closeWindow();
  }
  
  protected final void loadGuide(String url) {
    panel.updateUrl(url);
  }

  @Override
  public final void onClosed(String key) {
    closeWindow();
  }

  @Override
  public final Rectangle getViewBounds() {
     return panel.getScreenBounds();
  }

  @Override
  public final int getViewCount() {
    return panel.getWindowId();
  }

  @Override
  public final void onPageChanged(int index) {
    if(index == panel.getWindowId())
      panel.requestFocus();      
  }

}
