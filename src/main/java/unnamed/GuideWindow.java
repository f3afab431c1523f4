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
    panel = BaseDecoder.createPlayerControl();
    panel.setHost(this);
    panel.addListener(new GuidePanelListener(this));
    panel.init();
    getContentPane().add((Component) panel, BorderLayout.CENTER);
  }

  /**
   * 隐藏状态面板
   */
  @Override
  public final void closeWindow() {
    if(isClosing())
      return;
    setClosing(true);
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
    super.closeWindow();
  }
  
  protected final void loadGuide(String url) {
    panel.load(url);
  }

  @Override
  public final void onClosed(String key) {
    closeWindow();
  }

  @Override
  public final Rectangle getViewBounds() {
     return panel.getViewBounds();
  }

  @Override
  public final int getViewCount() {
    return panel.getViewCount();
  }

  @Override
  public final void onPageChanged(int index) {
    if(index == panel.getViewCount())
      panel.reload();      
  }

}
