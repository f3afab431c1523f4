package unnamed;

final class TextDisplayTask
  implements Runnable
{
  private MainPanel frame;
  private String text;
  
  TextDisplayTask(MainPanel frame, String text)
  {
    this.frame = frame;
    this.text = text;
  }
  
  @Override
  public final void run() {
    frame.chargeBar.setStatusText(text);
  }
}
