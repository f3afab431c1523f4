package unnamed;

final class ShowFrameAndSearchTask
  implements Runnable
{
  private MainPanel frame;
  private String text;
  
  ShowFrameAndSearchTask(MainPanel frame, String text)
  {
    this.frame = frame;
    this.text = text;
  }
  
  @Override
  public final void run() {
    if (!frame.chargeBar.isVisible())
      frame.chargeBar.setVisible(true);
    if ((frame.frameListener != null) && 
      (text.indexOf(MainPanel.commandPrefix) >= 0)) {
      frame.frameListener.handleCommand(text);
    }
  }
}
