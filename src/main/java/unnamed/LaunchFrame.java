package unnamed;

import java.awt.TrayIcon;
import java.io.File;

public final class LaunchFrame extends BaseFrame2 implements Callback {
  
  /**
   * Starts the tray notifier and platform hooks, picks a user id, then logs in on a separate
   * thread so the constructor does not wait.
   */
  public LaunchFrame(String title) {
    super(title);
    
    TrayNotifier2.getInstance().init(this);
    
    // 返回不同平台与操作系统相关的接口
    Platform platform = UiManager.getInstance().getPlatform();
    platform.register(this);
    
    TrayNotifier2.getInstance();
    TrayNotifier2.showReadyJoin();

    // 指定路径考虑这个文件夹中默认有一个以自己为名字的配置文件，用于启动时使用
    File configDir = new File("configure");
    String str = null;
    // The id is the name of the first subfolder of "configure" holding a file named after the
    // folder plus ".dat", e.g. configure/abc/abc.dat gives "abc"; listFiles order decides which
    // folder wins.
    if ((configDir.isDirectory()) && (configDir.exists())) {
      File[] dirs = configDir.listFiles();
      search:
      for (int i = 0; i < dirs.length; i++)
        if (dirs[i].isDirectory()) {
          File[] files = dirs[i].listFiles();
          for (int j = 0; j < files.length; j++)
            if ((files[j].getName().substring(0,
                files[j].getName().length() - 4)
                .equals(dirs[i].getName()))
                && (files[j].getName().endsWith(".dat"))) {
              str = dirs[i].getName();
              break search;
            }
        }
    }
    if (str == null)
      str = generateRandomId();
    
    KeyValueColor kvc = new KeyValueColor(str, "123456", "");
    SessionStore.setUser(kvc.getKey());

    // 启动处理，得到用户的连接
    LoginThread thread = new LoginThread(this, kvc);
    TrayNotifier2.getInstance().showJoining();
    thread.start();

    DesCipher2.getInstance();

    // 检查新版本
    new UpdateChecker2().start();
    
  }
  
  /** Starts the tray client (or, with as_server=true in server.properties, the server node). */
  public static void main(String[] args) {
    new LaunchFrame(AppConfig.title);
  }

  // 执行操作
  @Override
  public final void execute() {
    startServices();
    ShareFileLocator.getInstance().startPublish();
  }
  
  @Override
  final void notifyStatus(int code, String message) {
    onLoginFailed(this, code, message);
  }

  @Override
  final void onLoginSucceeded(KeyValueColor user) {
    onLoginSucceeded(this, user);
  }

  // 使用随机数生成用户ID
  private static String generateRandomId() {
    // Eleven random decimal digits, e.g. "04719283650"; leading zeros are kept because this is a
    // string.
    String str = "";
    for (int i = 0; i < 11; i++) {
      double d = Math.random() * 10.0D;
      str = str + String.valueOf((int) d);
    }
    return str;
  }

  // 显示错误信息，5秒后退出程序
  static void onLoginFailed(LaunchFrame frame, int code, String message) {
    // Blocks the calling thread for 5 s so the tray message can be read, then exits with status 0
    // whatever the code.
    TrayNotifier2.getInstance().showCannotJoin();
    TrayNotifier2.showMessage(TrayIcon.MessageType.ERROR, message);
    try {
      Thread.sleep(5000L);
    } catch (InterruptedException e) {
    }
    System.exit(0);
  }

  static void onLoginSucceeded(LaunchFrame frame, KeyValueColor user) {
    TrayNotifier2.getInstance().showJoined();
    frame.setUser(user);
    frame.initView();
    boolean accelerated = UiManager.getInstance().getPlatform().isAccelerated();
    if (!accelerated) {
      String message = "为获得更好的观看效果，需要打开显卡加速，请访问我们的网站"
          + AppUtils.websiteUrl + " 帮助您如何设置显卡加速。";
      TrayNotifier2.showMessage(TrayIcon.MessageType.WARNING, message);
    }
    new SessionThread().start();
    new ServiceThread().start();
  }

}
