/*
 * Shows an undecorated, rounded-corner child window of the shared app frame whose content panel
 * has a header and a body; callers fill these through the two attach methods, and hiding the
 * dialog clears the body. A component registered with setRepaintTarget is repainted on every show
 * or hide so its in-use look can follow the dialog.
 */
package unnamed;

import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JDialog;

public final class FramelessDialog extends JDialog {
	/**
	 * Read once when the class loads, so every dialog gets the same size and later config changes
	 * do not resize it.
	 */
	private static int dialogWidth = AppConfig2.getInstance().getInt(
			AppConfig2.startMenuWKey);// 对话框宽度
	private static int dialogHeight = AppConfig2.getInstance().getInt(
			AppConfig2.startMenuHKey);// 对话框高度
	private RoundedPanel contentPanel;// 对话框内容面板(两部分)
	private JComponent repaintTarget = null;// 本对话框可见或不可见时，正在使用/被使用按钮

	public FramelessDialog() {
		super(AppContext.getInstance());
		contentPanel = new RoundedPanel();
		this.setContentPane(contentPanel);
		this.setUndecorated(true);
		this.setSize(dialogWidth, dialogHeight);
		this.addWindowListener(new BrowserWindowAdapter(this));
		// 圆角处理：
		Shape shape = ColorUtil.getShape(dialogWidth, dialogHeight);
		AppSettings2.getInstance().setWindowShape(this, shape);
	}

	public final void setRepaintTarget(JComponent c) {
		repaintTarget = c;
	}

	@Override
	public final void setVisible(boolean b) {
		if (repaintTarget != null) {
			repaintTarget.repaint();// 重绘按钮(退出正在使用状态)
		}
		if (!b) {
			contentPanel.clearBody();// 清除对话框内容
		}
		super.setVisible(b);
	}

	public final void attachListener(EntryInfo data) {
		contentPanel.setHeaderData(data);
	}

	public final void attachNamedListener(String name, EntryInfo data) {
		contentPanel.setBodyData(name, data);
	}
}
