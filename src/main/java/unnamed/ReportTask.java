package unnamed;

final class ReportTask
  implements Runnable
{
  private MainPanel frame;
  private String text;
  
  ReportTask(MainPanel frame, String text)
  {
    this.frame = frame;
    this.text = text;
  }
  
  @Override
  public final void run() {
    frame.header.setUrl(text);
    if (frame.handler != null) {
      frame.handler.report(frame.getName(), text);
    }
  }
}
