/*
 * When the window closes it stores, under the owner's class name and key "size", either true for a
 * maximized window or its bounds pulled back onto the screen, then calls notifyIndex on the owner.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** 
 * <b> 本类为窗口监听类，
 * 窗口关闭时保存窗口的最大化状态或位置与大小</b>
 */
final class WindowBoundsSaver extends WindowAdapter {  
	
	/** <b>本类主要用来操作的窗口类</b>*/
	private BaseElement owner;

	private UiComponent window;
	
	/**
	 * 构造方法，初始化待监控窗口
	 * @param owner
	 */
	WindowBoundsSaver(BaseElement owner, UiComponent window) {
		
		super();
		
		this.owner = owner;
		this.window = window;
	}
	
	/**
	 * 窗口激活事件
	 */
	public final void windowActivated(WindowEvent e) {
		
	}
	
	/**
	 * 窗口关闭事件。
	 * 缓存窗口大小后关闭窗口
	 */
	public final void windowClosed(WindowEvent e) {
		
		if (window.isMaximum()) {

			AppSettings2.getInstance().putSetting(
					owner.getClass().getName(), "size", Boolean.valueOf(true));
		} else {
			Rectangle r = window.getBounds();

			if (r.x < 0)
				r.x = 0;

			// A window past the right edge is shifted left by the overflow, e.g. screen width
			// 1280, x 1000 and width 400 give x 880.
			if (r.x + r.width > AppConfig2.getInstance().getInt(
					AppConfig2.screenWidthKey))
				r.x -= 
					(r.x + r.width) 
					- AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);

			if (r.y < 0)
				r.y = 0;

			// The bottom limit is screen height minus taskbar height; with 1024 and 30 that is
			// 994, so y 800 and height 300 overflow by 106 and y becomes 694.
			if (r.y + r.height > AppConfig2.getInstance().getInt(
					AppConfig2.screenHeightKey)
					- AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey))
				r.y -= 
					(r.y + r.height)
					- (AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey)
					 - AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey));

			AppSettings2.getInstance().putSetting(
					owner.getClass().getName(), "size", r);
		}
		
		owner.notifyIndex();
	}
	
}
