package unnamed;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.File;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * The platform of the plain Java runtime: the system tray through java.awt, URLs and files through
 * java.awt.Desktop. Player and file-task events have no native host to go to here; they are
 * written to the log, and a playback session's reports also go to its client of the local command
 * server (PlayerChannel).
 */
public class TrayNotifier implements Platform {
	/** The local command server, once made at login (BaseFrame2.startServices). */
	static StatusSink playerChannel;

	private Callback callback = null;

	private TrayIcon trayIcon = null;

	public void showMessage(Component parent, Object message, String title,
			int visualType) {

		JOptionPane.showMessageDialog(parent, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	public int askConfirm(Component parent, Object message, String title,
			int visualType) {

		return JOptionPane.showConfirmDialog(parent, 
				message, title, JOptionPane.YES_NO_OPTION);
	}

	public void addItem(String tooltip, PopupMenu popupMenu) {
		if (trayIcon == null)
			createIcon();
		if (trayIcon == null)
			return;

		trayIcon.setToolTip(tooltip);

		if (popupMenu != null)
			trayIcon.setPopupMenu(popupMenu);
	}
	
	public void showMessage(TrayIcon.MessageType messageType, 
			String message) {
		if (trayIcon != null)
			trayIcon.displayMessage(AppConfig.title,
					message, messageType);
	}


	public void updateItem(String toolTip, Image image) {
		if (trayIcon == null)
			return;

		if ((trayIcon.getToolTip() == null) ||
				(!trayIcon.getToolTip().equals(toolTip)))
			trayIcon.setToolTip(toolTip);

		trayIcon.setImage(image);
	}

	/**
	 * The tray icon is added with the first menu, so a platform used only for its other
	 * services puts nothing in the tray.
	 */
	private void createIcon() {
		if (SystemTray.isSupported()) {
			SystemTray tray = SystemTray.getSystemTray();
			trayIcon = new TrayIcon(AppConfig.getIcon("main/video-normal.gif") //$NON-NLS-1$
									.getImage());

			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				e.printStackTrace();
			}
		}
	}

	public void register(Callback callback) {
		this.callback = callback;
	}

	/**
	 * True when the default screen can keep images in accelerated memory.
	 */
	public boolean isAccelerated() {
		try {
			return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration().getImageCapabilities().isAccelerated();
		} catch (HeadlessException e) {
			return false;
		}
	}

	public void shutdown() {
		if (trayIcon != null)
			SystemTray.getSystemTray().remove(trayIcon);
	}

	public void openUrl(String url) {
		try {
			Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			ServerConfig.logError("cannot open " + url + ": " + e);
		}
	}

	public void open(String target) {
		try {
			Desktop.getDesktop().open(new File(target));
		} catch (Exception e) {
			ServerConfig.logError("cannot open " + target + ": " + e);
		}
	}

	/**
	 * As the shell does: a URL goes to the browser, anything else is opened as a file.
	 */
	public void execute(String command) {
		if (command.indexOf("://") > 0)
			openUrl(command);
		else
			open(command);
	}

	public void log(int messageId, int progress, String message) {
		ServerConfig.logInfo("log " + messageId + " " + progress + " " + message);
	}

	public void notifyResult(String taskKey, String info) {
		ServerConfig.logInfo("task " + taskKey + " result " + info);
	}

	public void notifyProgress(String taskKey, String info) {
		ServerConfig.logInfo("task " + taskKey + " progress " + info);
	}

	public void start(int sessionId) {
		ServerConfig.logInfo("session " + sessionId + " start");
	}

	public void stopSession(int sessionId) {
		ServerConfig.logInfo("session " + sessionId + " stop");
	}

	public void finish() {
		ServerConfig.logInfo("play finished");
	}

	public void onError(String message) {
		ServerConfig.logError(message);
	}

	public void onReport(int sessionId, int tag, String code) {
		ServerConfig.logInfo("session " + sessionId + " report " + tag + " " + code);
		if (playerChannel != null)
			playerChannel.insertEntry(tag, code, sessionId);
	}

	public void onMessage(int sessionId, String message) {
		ServerConfig.logInfo("session " + sessionId + " message " + message);
	}

	public void onNotify(int sessionId, String message) {
		ServerConfig.logInfo("session " + sessionId + " notify " + message);
	}

	public void onTip(String tip) {
		ServerConfig.logInfo("tip " + tip);
	}

	public void onState(int sessionId, int state) {
		ServerConfig.logInfo("session " + sessionId + " state " + state);
	}

	public void onProgress(int sessionId, long current, long total) {
		ServerConfig.logInfo("session " + sessionId + " progress " + current + "/" + total);
		if (playerChannel != null)
			playerChannel.recordRange(sessionId, current, total);
	}

	public void onStatus(int sessionId, int status) {
		ServerConfig.logInfo("session " + sessionId + " status " + status);
		if (playerChannel != null)
			playerChannel.swapItems(sessionId, status);
	}

	public void onPeerMessage(int type, String message, int sessionId) {
		ServerConfig.logInfo("session " + sessionId + " peer message " + type + " " + message);
		if (playerChannel != null)
			playerChannel.putEntry(type, message, sessionId);
	}

	public void onPercent(int sessionId, int progress) {
		ServerConfig.logInfo("session " + sessionId + " buffered " + progress + "%");
	}

	public void reportPoints(int sessionId, String points) {
		ServerConfig.logInfo("session " + sessionId + " points " + points);
	}

	public void onNotice(int sessionId, int size, String params) {
		ServerConfig.logInfo("session " + sessionId + " notice " + size + " " + params);
		if (playerChannel != null)
			playerChannel.setTagged(sessionId, size, params);
	}

	public void onRequest(int requestId, String params, int sessionId) {
		ServerConfig.logInfo("session " + sessionId + " request " + requestId + " " + params);
	}

	public void onStatistic(int sessionId, String param, int value, int k) {
		ServerConfig.logInfo("session " + sessionId + " statistic " + param + " " + value + " " + k);
	}

	/** The video phone (camera and media) is a device: see the stand-in PhoneDevice. */
	private final PhoneDevice phone = new PhoneDevice();

	public void connect(int channel, String account, String password) {
		phone.connect(channel, account, password);
	}

	public int queryState(int channel) {
		return phone.queryState(channel);
	}

	public void sendTo(int code, String value, int channel) {
		phone.sendTo(code, value, channel);
	}
}
