package unnamed;

final class ShowFrameTask
  implements Runnable
{
  private MainPanel frame;
  
  ShowFrameTask(MainPanel frame)
  {
    this.frame = frame;
  }
  
  @Override
  public final void run() {
    if (!frame.chargeBar.isVisible())
      frame.chargeBar.setVisible(true);
  }
}
