package unnamed;

final class HideFrameTask
  implements Runnable
{
  private MainPanel frame;
  private int mode;
  
  HideFrameTask(MainPanel frame, int mode)
  {
    this.frame = frame;
    this.mode = mode;
  }
  
  @Override
  public final void run() {
    if ((mode == 1) && 
      (frame.chargeBar.isVisible())) {
      frame.chargeBar.setVisible(false);
    }
  }
}
