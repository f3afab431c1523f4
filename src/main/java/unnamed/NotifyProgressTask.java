package unnamed;

final class NotifyProgressTask
  implements Runnable
{
  private MainPanel frame;
  private String text;
  
  NotifyProgressTask(MainPanel frame, String text)
  {
    this.frame = frame;
    this.text = text;
  }
  
  @Override
  public final void run() {
    if (frame.handler != null) {
      frame.handler.handle(frame.getName(), text);
    }
  }
}
