/*
 * Window for the live service that holds one settings panel and passes status callbacks to it:
 * message text goes to setText and each new media source goes to setItem. On a closing event it
 * saves the panel's selected index to the config and notifies the application. The standard JFrame
 * handling then disposes the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 直播服务的窗体。
 * 
 */
public final class MainFrame2 extends JFrame implements StatusCallback {

	/** 标题栏字符串。 */
	private String title = "直播服务";
	
	/** 主面板 */
	private SplitSettingsPanel panel = null;

	/** 创建新对象，并设置标题，加入容器。 */
	public MainFrame2() {
		try {
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			JPanel container = (JPanel) this.getContentPane();
			container.setLayout(new BorderLayout());
			this.setTitle(this.title);

			// The icon is optional; if it is missing, the default frame icon stays.
			ImageIcon icon = AppConfig.getIcon("cms/liveservice.gif");

			if (icon != null)
				this.setIconImage(icon.getImage());

			this.panel = new SplitSettingsPanel();
			this.getContentPane().add(this.panel);
			this.pack();
			// The fixed 860 by 550 size overrides the packed size.
			this.setSize(new Dimension(860, 550));
		} catch (Exception ex) {
			// Construction errors are only printed and not rethrown, so the frame is still
			// returned.
			ex.printStackTrace();
		}
		return;
	}

	/**
	 * 窗体事件。在这里，获取关闭此窗体的动作，保存当前选中项。
	 * 
	 * @param event
	 *            窗体事件。
	 */
	@Override
	protected final void processWindowEvent(WindowEvent event) {
		// The save runs before super handles the event, so the selection is read while the panel
		// is still in place and before DISPOSE_ON_CLOSE releases the window.
		if (event.getID() == WindowEvent.WINDOW_CLOSING) {
			this.saveAndExit();
		}
		super.processWindowEvent(event);
		return;
	}

	// ----------------------------------------------------
	/**
	 * 通知消息文本。
	 * 
	 * @param message
	 *            消息文本。
	 */
	@Override
	public final void onMessage(String message) {
		this.panel.setText(message);
		return;
	}

	/**
	 * 通知新的直播配置项。
	 * 
	 * @param item
	 *            配置项，交给主面板处理。
	 */
	@Override
	public final void onEvent(MediaSource item) {
		this.panel.setItem(item);
		return;
	}

	// -----------------------------------------------------
	/**
	 * 保存当前选中项的序号，然后通知应用程序。
	 */
	protected final void saveAndExit() {
		// 保存当前最后选中的直播配置
		int index = this.panel.getSelectedIndex();
		// The index is stored as a decimal string, e.g. 3 becomes "3"; the true flag is passed
		// straight to AppConfig.
		AppConfig.setConfigValue(AppConfig.lastSelectedLiveKey, "" + index,
				true);
		App.getInstance().dispatch(null);
		return;
	}
}
