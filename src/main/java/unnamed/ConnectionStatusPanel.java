/*
 * Shows the connection's progress as a tray icon. execute creates and registers the icon, then
 * hands this panel to StartupLoader, and stateChanged turns each later event into tooltip, icon,
 * timer and size-lock changes. An Integer event source carries a plain state, while a failure
 * arrives as an Object array holding the state and the reason text. A joining event starts a
 * one-second Swing timer that drives RetryTimerListener, and a joined or failed event stops it.
 * stateChanged needs execute to have run first, because every branch it acts on writes to
 * progressIndicator.
 */
package unnamed;

import java.awt.AWTException;

import javax.swing.ImageIcon;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ConnectionStatusPanel extends BaseElement implements
    ChangeListener
{
  TrayIconHolder progressIndicator;

  /**
   * These codes are compared with event sources; state 0 is tested as a literal, and an Integer
   * source equal to stateFailed matches no branch and is ignored.
   */
  private static int statePreparing = 0;
  private static int stateJoining = 1;
  private static int stateFailed = 2;
  private static int stateJoined = 3;

  private Timer retryTimer;

  int animationFrame = 0;

  ImageIcon connectingIcon1;
  ImageIcon connectingIcon2;

  private ImageIcon normalIcon;
  private ImageIcon failIcon;

  public ConnectionStatusPanel()
  {
    connectingIcon1 = AppUtils.loadImage("app/p2p/animated1.gif");
    connectingIcon2 = AppUtils.loadImage("app/p2p/animated2.gif");

    this.normalIcon = AppUtils.loadImage("app/p2p/normal.gif");
    this.failIcon = AppUtils.loadImage("app/p2p/fail.gif");

    setName("snsp2p");
    setLevel(0);
    setEnabled(true);
  }

  @Override
  public final void execute()
  {
    TrayIconManager trayManager = TrayIconManager.getInstance();
    this.progressIndicator = new TrayIconHolder(25);

    this.progressIndicator.setImage(this.normalIcon.getImage());
    NoOpAction listener = new NoOpAction(this);
    this.progressIndicator.setAction(listener);
    try
    {
      trayManager.addTrayIcon(this.progressIndicator);
    }
    catch (AWTException ex)
    {
      ex.printStackTrace();
    }
    (new StartupLoader()).load(this);
  }

  @Override
  public final void stateChanged(ChangeEvent event)
  {
    Object source = event.getSource();
    if (source instanceof Integer)
    {
      int state = ( (Integer) source).intValue();
      if (state == 0)
      {
        // State 0 shows the same fail image as a failure but leaves the timer and the size lock
        // untouched.
        String text = "准备加入未来之窗网络！";
        ImageIcon icon = AppUtils.loadImage("app/p2p/fail.gif");
        progressIndicator.setImage(icon.getImage());
        progressIndicator.setToolTip(text);
      }
      else if (state == stateJoining)
      {
        progressIndicator.setToolTip("正在加入未来之窗网络...");
        // A new timer is created for each joining event and fires every 1000 ms until a joined or
        // failed event stops it.
        retryTimer = new Timer(1000, new RetryTimerListener(this));
        retryTimer.start();
      }
      else if (state == stateJoined)
      {
        // The null check covers a joined event that arrives with no joining event before it.
        if (retryTimer != null)
        {
          retryTimer.stop();
        }
        progressIndicator.setToolTip("已加入未来之窗网络！");
        progressIndicator.setImage(normalIcon.getImage());
        AppSettings2.getInstance().setSizeLocked(true);
      }
    }
    else
    {
      // a failure arrives as { state, ..., reason }
      if (source instanceof Object [])
      {
        Object[] values = (Object[]) source;
        // values[0] must be an Integer and the array must have at least three slots, or the cast
        // or the index throws.
        if ( ( (Integer) values[0]).intValue() == stateFailed)
        {
          String reason = (String) values[2];
          if (retryTimer != null)
          {
            retryTimer.stop();
          }
          progressIndicator.setToolTip(reason);
          progressIndicator.setImage(failIcon.getImage());
          AppSettings2.getInstance().setSizeLocked(false);
        }
      }

    }
  }

}
