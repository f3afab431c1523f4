package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.TrayIcon;

/**
 * The operating system as the client sees it: the tray, opening URLs and files, running
 * commands, and the events the player and the file tasks report to the host.
 */
public interface Platform {

    /** Keeps the callback the host runs when the shared files are to be published. */
    void register(Callback callback);

    boolean isAccelerated();

    void shutdown();

    void openUrl(String url);

    void open(String target);

    void execute(String command);

    void addItem(String tooltip, PopupMenu popupMenu);

    void updateItem(String tooltip, Image image);

    void showMessage(TrayIcon.MessageType messageType, String message);

    void showMessage(Component parent, Object message, String title, int visualType);

    void log(int messageId, int progress, String message);

    void notifyResult(String taskKey, String info);

    void notifyProgress(String taskKey, String info);

    void start(int sessionId);

    void stopSession(int sessionId);

    void finish();

    void onError(String message);

    void onReport(int sessionId, int tag, String code);

    void onMessage(int sessionId, String message);

    void onNotify(int sessionId, String message);

    void onTip(String tip);

    void onState(int sessionId, int state);

    void onProgress(int sessionId, long current, long total);

    void onStatus(int sessionId, int status);

    void onPeerMessage(int type, String message, int sessionId);

    void onPercent(int sessionId, int progress);

    void reportPoints(int sessionId, String points);

    void onNotice(int sessionId, int size, String params);

    void onRequest(int requestId, String params, int sessionId);

    void onStatistic(int sessionId, String param, int value, int k);

    /** Opens the video phone on the channel, logged in with the account and password. */
    void connect(int channel, String account, String password);

    /** 1 when the video phone is open on the channel. */
    int queryState(int channel);

    /** Sends a value with its code to the video phone on the channel. */
    void sendTo(int code, String value, int channel);
}
