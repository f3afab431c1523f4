package unnamed;

import java.io.File;

final class LoadCountsTask
  implements Runnable
{
  private PublishTypePanel form;
  private String path;
  private Controller controller;
  
  LoadCountsTask(PublishTypePanel form, String path, Controller controller)
  {
    this.form = form;
    this.path = path;
    this.controller = controller;
  }
  
  @Override
  public final void run() {
    File f = new File(path);
    int time = 0;
    int seconds = 0;
    int[] info;
    if ((info = VideoFileInfo.getVideoInfo(f)) != null) {
      time = info[0];
      seconds = info[1];
    }
    if ((time > 0) || (seconds > 0)) {
      form.timeField.setText(Integer.toString(time));
      form.secondsField.setText(Integer.toString(seconds));
    }
    
    form.onlineButton.setEnabled(true);
    form.downloadButton.setEnabled(true);
    controller.setEnabledState(true);
    controller.setActionsEnabled(true, true);
  }
}
