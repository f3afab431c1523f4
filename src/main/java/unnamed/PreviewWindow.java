/*
 * Shows a borderless window as a strip along the bottom of the screen, as tall as the configured
 * taskbar height and as wide as the configured screen. Components added through it go into the
 * content panel's centerPanel at the configured desktop icon size. fitToScreen moves the strip
 * when the real screen size changes and keeps it on top, but only while autoResize holds.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * 桌面预览界面
 */
public final class PreviewWindow extends JWindow
{
	/**
	 * Turned off at construction when the configured width differs from the real screen width,
	 * which makes fitToScreen do nothing.
	 */
	boolean autoResize = true;
	// 顶层容器
	private MainPanel2 contentPanel;
	
	public PreviewWindow(final JFrame parent)
	{
		super(parent);
		int width = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
		int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
		int taskbarHeight = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
		if (width != Toolkit.getDefaultToolkit().getScreenSize().width)
			autoResize = false;
		// Example: height 1080 and taskbar height 40 place the strip at y 1040, 40 pixels tall.
		this.setBounds(0, height - taskbarHeight, width, taskbarHeight);

		contentPanel = new MainPanel2();
		this.getContentPane().add(contentPanel);		
		this.getContentPane().addMouseListener(new ContainerClickListener(this));
		this.addComponentListener(new ComponentMoveListener(this));
	}
	
	/**
	 * 关联原窗口
	 */
	public final void attachWindow(Window parent)
	{
		this.contentPanel.setWindow(parent);
	}
	
	/**
	 * 在预览区域添加组件
	 */
	public final void addComponent(JComponent component)
	{
		if (component == null) return;
		ContentContainer c = contentPanel.centerPanel;
		// Every added component gets the same preferred size from the configuration.
		component.setPreferredSize(new Dimension(AppConfig2.getInstance().getInt(
				AppConfig2.desktopIconWKey), AppConfig2.getInstance().getInt(
				AppConfig2.desktopIconHKey)));
		c.add(component);
		// revalidate lets the layout place the new child before the repaint.
		c.revalidate();
		this.repaint();
	}
	
	/**
	 * 在预览区域删除组件
	 */
	public final void removeComponent(JComponent component)
	{
		if (component == null) return;
		ContentContainer c = contentPanel.centerPanel;
		c.remove(component);
		c.revalidate();
		this.repaint();
	}
	
	public final void refreshUI()
	{
		// The content panel's UI must be a GradientPanelUI, or the cast throws.
		GradientPanelUI ui = (GradientPanelUI) contentPanel.getUI();
		ui.refreshBuffers();
	}
	
	public final TaskBarPanel getContentModel()
	{
		return contentPanel.getLeftPanel();
	}
	
	/**
	 * 屏幕尺寸变化时调整窗口位置并保持置顶
	 */
	static void fitToScreen(PreviewWindow window)
	{
		if (window.autoResize)
		{
			int width = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
			int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
			int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
			int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
			// On a resolution change the owner is told first. The owner must be an AppContext, or
			// the cast throws.
			if (screenWidth != width || screenHeight != height)
			{
				width = screenWidth;
				height = screenHeight;
				AppContext owner = (AppContext) window.getOwner();
				owner.refreshPanel();
			}
			int taskbarHeight = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
			Rectangle bounds = window.getBounds();
			// Bounds are reset only when they differ, and only then is an iconified owner restored
			// to normal.
			Rectangle rectangle = new Rectangle(0, height - taskbarHeight, width, taskbarHeight);
			if (!bounds.equals(rectangle))
			{
				window.setBounds(rectangle);
				AppContext owner = (AppContext) window.getOwner();
				if (owner.getState() == Frame.ICONIFIED)
					owner.setExtendedState(Frame.NORMAL);
			}
			if (!window.isAlwaysOnTop())
				window.setAlwaysOnTop(true);
		}
	}
}
