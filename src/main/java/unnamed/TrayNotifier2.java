/*
 * Drives the tray item that shows the join state, through one shared instance. init must run
 * before showJoined, because it creates the TrayMenu that showJoined enables. init also adds the
 * tray item and starts the server when ServerConfig.asServer is set. showJoining shows the first
 * animation frame, pops a message and starts a one-second TrayJoinAction timer. showJoined and
 * showCannotJoin stop that timer and set the final label and icon; only showJoined enables the
 * menu items and marks joined.
 */
package unnamed;

import java.awt.TrayIcon;

import javax.swing.Timer;

public final class TrayNotifier2 {
    private TrayMenu joinNotifier;
    boolean joined;
    private Timer blinkTimer;
    /**
     * Reset to 0 whenever the blink timer stops; nothing in this class advances it.
     */
    int blinkCount;
    private static TrayNotifier2 instance;

    public static TrayNotifier2 getInstance() {
        if (instance == null) {
            instance = new TrayNotifier2();
        }
        return instance;
    }

    private TrayNotifier2() {
        this.blinkCount = 0;
        this.joined = false;
    }

    public final TrayMenu getNotifier() {
        return this.joinNotifier;
    }

    public static void showMessage(TrayIcon.MessageType type, String message) {
        UiManager.getInstance().getPlatform().showMessage(type, message);
    }

    public final void init(BaseFrame2 mainFrame) {
        this.joinNotifier = new TrayMenu(mainFrame);
        // The tray item starts with the same joining label that showJoining uses.
        String joinLabel = AppConfig.getResource("com.sns.app.tray.joining");
        UiManager.getInstance().getPlatform().addItem(joinLabel, this.joinNotifier);
        if (ServerConfig.asServer) {
            TrayMenu.startServer();
        }
    }

    public static void showReadyJoin() {
        // Ready-to-join uses the same failure icon as cannot-join, only with a different label.
        String label = AppConfig.getResource("com.sns.app.tray.readyjoin");
        UiManager.getInstance().getPlatform().updateItem(label, AppConfig.getIcon("main/video-loginfail.gif").getImage());
    }

    public final void showCannotJoin() {
        this.stopBlink();
        String cannot = AppConfig.getResource("com.sns.app.tray.cannotjoin");
        UiManager.getInstance().getPlatform().updateItem(cannot, AppConfig.getIcon("main/video-loginfail.gif").getImage());
    }

    public final void showJoined() {
        this.stopBlink();
        String joinLabel = AppConfig.getResource("com.sns.app.tray.hadjoin");
        UiManager.getInstance().getPlatform().updateItem(joinLabel, AppConfig.getIcon("main/video-normal.gif").getImage());
        this.joined = true;
        this.joinNotifier.enableMenuItems();
    }

    public final void showJoining() {
        String joining = AppConfig.getResource("com.sns.app.tray.joining");
        UiManager.getInstance().getPlatform().updateItem(joining, AppConfig.getIcon("main/video-loginanima0.gif").getImage());
        TrayNotifier2.showMessage(TrayIcon.MessageType.INFO, joining);
        // The timer fires every 1000 ms until stopBlink runs from showJoined or showCannotJoin.
        this.blinkTimer = new Timer(1000, new TrayJoinAction(this));
        this.blinkTimer.start();
    }

    private void stopBlink() {
        // Before showJoining has run there is no timer, so there is nothing to stop and blinkCount
        // is left as it is.
        if (this.blinkTimer != null) {
            this.blinkTimer.stop();
            this.blinkCount = 0;
        }
    }
}
