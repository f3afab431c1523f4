/*
 * Tray element that adds an icon for showing or hiding the soft keyboard. execute scales both
 * icons to the configured tray size, creates the tray icon with the hide image and a
 * ToggleVisibleAction, and registers it with TrayIconManager.
 */
package unnamed;

import java.awt.AWTException;

import javax.swing.ImageIcon;

/**
 * 输入法显隐切换，托盘提供动作模块,UI提示
 */
public final class InputMethodToggle extends BaseElement {
	private TrayIconHolder trayIcon;
	private ImageIcon hideIcon = AppUtils.loadImage("app/input/InputHide.png");
	private ImageIcon showIcon = AppUtils.loadImage("app/input/InputShow.png");
	SplashWindow splashWindow;
	public InputMethodToggle() {
		this.setName("输入法");
		this.setLevel(0);
		this.setEnabled(true);
	}

	@Override
	public final void execute() {
		// 创建托盘图标
		int width = AppConfig2.getInstance().getInt(
				AppConfig2.trayIconWKey);
		int height = AppConfig2.getInstance().getInt(
				AppConfig2.trayIconHKey);
		hideIcon = AppUtils.scaleIcon(hideIcon, width, height);
		showIcon = AppUtils.scaleIcon(showIcon, width, height);

		TrayIconManager trayManager = TrayIconManager.getInstance();
		trayIcon = new TrayIconHolder(this.hideIcon.getImage());
		ToggleVisibleAction action = new ToggleVisibleAction(this);
		trayIcon.setAction(action);
		try {
			trayManager.addTrayIcon(trayIcon);
			// The tooltip is set only after the icon is added; if adding fails, the exception is
			// printed and the icon stays unregistered.
			trayIcon.setToolTip("软键盘");
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onItemsLoaded(Object[] entries, ImageIcon trayIcon) {
	}

}
