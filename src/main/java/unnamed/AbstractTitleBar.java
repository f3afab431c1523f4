/*
 * Abstract Swing title bar for an internal window (UiComponent): it draws the frame icon and
 * title, holds minimize, maximize and close buttons, and answers hit tests for the drag and icon
 * areas. The constructor uses one TitleLayout both as the window's property listener and as this
 * component's layout manager, builds the actions, sets which are enabled, and then creates the
 * buttons through the subclass's createButton. Painting reads the window's active state and the
 * desktop paint mode on every call. Mode 0 draws plain text; other modes draw glow images rendered
 * at construction, plus an optional overlay. Insets, font and icon size come from AppConfig2.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * 标题栏
 * 
 */
public abstract class AbstractTitleBar extends JComponent implements
		MenuElement {

	/**
	 * 标题栏会显示的最小化按钮
	 */
	protected JButton minimizeButton;

	/**
	 * 标题栏最大化和原始大小切换按钮
	 */
	protected JButton maximizeButton;

	/**
	 * 关闭按钮
	 */
	protected JButton closeButton;

	/**
	 * 标题栏所对应的窗口对象
	 */
	protected UiComponent window;

	/**
	 * 窗口属性修改的侦听者，比如最大化和恢复标志等改变
	 */
	private PropertyChangeListener propertyListener;

	// following are the action used for the 4 title pane buttons
	private Action closeAction;

	/**
	 * 最大化和恢复动作
	 */
	protected Action maximizeAction;
	private Action minimizeAction;

	/**
	 * 恢复动作对象
	 */
	protected Action restoreAction;

	// button titles
	private String closeTitle = "关闭";

	private String minimizeTitle = "最小化";

	/**
	 * 最大化按钮的文字
	 */
	protected String maximizeTitle = "最大化";

	/**
	 * 大小恢复动作的文字
	 */
	protected String restoreTitle = "还原";

	private TitleLayout layoutManager;

	/**
	 * Overlay drawn over the title bar; setOverlay sets it together with overlayBounds, and it is
	 * painted only when the paint mode is not 0.
	 */
	Image overlayImage;

	Rectangle overlayBounds;

	private ImageIcon titleIcon;

	/**
	 * Right border inset, read once from AppConfig2 when the class loads and shared by every title
	 * bar.
	 */
	static int rightInset;

	private static Font titleFont;

	/**
	 * Button indices passed to createButton, fixed in the static block: 0 for minimize, 1 for
	 * maximize, 2 for close.
	 */
	static int minimizeIndex;

	static int maximizeIndex;

	private static int closeIndex;

	/**
	 * Icon area at (2,2), sized from the configured title icon width and height; isInIconArea
	 * hit-tests against it.
	 */
	static Rectangle iconBounds;

	/**
	 * These text colours are used only in paint mode 0, chosen by whether the window frame is
	 * active.
	 */
	private Color activeTextColor = new Color(255, 255, 255);

	private Color inactiveTextColor = new Color(216, 228, 248);

	/**
	 * Glow images from renderTitle: the active one uses 5 brightening passes and the inactive one
	 * uses 4.
	 */
	private BufferedImage activeTitleImage;

	private BufferedImage inactiveTitleImage;

	static {
		// get the configurations
		int leftInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderLeftKey);

		rightInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderRightKey);

		titleFont = AppConfig2.getInstance().getFont("SFrameTitlePane");

		minimizeIndex = 0;
		maximizeIndex = 1;
		closeIndex = 2;

		// icon area at a fixed position
		iconBounds = new Rectangle(
				2,
				2,
				AppConfig2.getInstance().getInt(AppConfig2.frameTitleIconWKey),
				AppConfig2.getInstance().getInt(AppConfig2.frameTitleIconHKey));

	}

	public AbstractTitleBar(UiComponent parent) {
		this.window = parent;
		setOpaque(false);

		this.setPreferredSize(new Dimension(20, AppConfig2.getInstance().getInt(
				AppConfig2.frameTitleHeightKey)));

		// load the icon for this title
		loadIcon();

		// The field is still null here, so the cached TitleLayout becomes the listener, and the
		// later setLayout call reuses the same instance.
		if (propertyListener == null) {
			propertyListener = getLayoutManager();
		}
		window.addPropertyChangeListener(propertyListener);

		maximizeAction = new MaximizeAction(this);

		minimizeAction = new ToggleAction(this);

		closeAction = new CloseAction(this);

		restoreAction = new DisableAction(this);

		// Runs only after all four actions exist, because it calls setEnabled on the restore,
		// maximize and minimize actions.
		updateButtonStates();

		this.setLayout(getLayoutManager());

		minimizeButton = createButton(minimizeIndex);
		minimizeButton.addActionListener(minimizeAction);

		maximizeButton = createButton(maximizeIndex);
		maximizeButton.addActionListener(maximizeAction);

		closeButton = createButton(closeIndex);
		closeButton.addActionListener(closeAction);

		minimizeButton.setToolTipText(minimizeTitle);
		maximizeButton.setToolTipText(maximizeTitle);
		closeButton.setToolTipText(closeTitle);

		// The minimize and maximize buttons are added only when the window allows them; the close
		// button is always added.
		if (window.isIconable()) {
			add(minimizeButton);
		}
		if (window.isMaximizable()) {
			add(maximizeButton);
		}
		add(closeButton);

		// render the l&f title images
		activeTitleImage = renderTitle(window.getTitle(),
				getFontMetrics(titleFont), 5);
		inactiveTitleImage = renderTitle(window.getTitle(),
				getFontMetrics(titleFont), 4);
	}

	// we can get the frame icon from the window under which this particular
	// title pane is essential part of.
	final void loadIcon() {
		ImageIcon icon = (ImageIcon) window.getFrameIcon();
		if (icon != null)
			titleIcon = icon;

		// Scales the frame icon to the configured title icon size, which is the same size as
		// iconBounds.
		titleIcon = AppUtils.scaleIcon(icon,
				
				AppConfig2.getInstance().getInt(
						AppConfig2.frameTitleIconWKey),
				AppConfig2.getInstance().getInt(
						AppConfig2.frameTitleIconHKey));
	}

	/**
	 * 判断当前点相对标题栏而言是否是在可拖动标题栏的区域
	 * 
	 * @param x
	 *            int
	 * @param y
	 *            int
	 * @return boolean
	 */
	protected final boolean isInDragArea(int x, int y) {

		/**
		 * if the window is maximum, then the title bar is never allowed
		 * to drag.
		 */
		if (window.isMaximum())
			return false;

		// Example: width 300, height 24 and insets of 4 and 4 give a drag rectangle of (4, 3, 292,
		// 21), which leaves out the side borders and the top 3 pixels.
		final int width = getWidth();
		final int height = getHeight();
		// drag area, which restricted to the title bar

		int leftInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderLeftKey);
		int rightInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderRightKey);

		final Rectangle dragArea = new Rectangle(leftInset, 3, width
				- leftInset - rightInset, height - 3);

		return (dragArea.contains(x, y));
	}

	protected static boolean isInIconArea(int x, int y) {
		return iconBounds.contains(x, y);
	}

	public abstract void layoutButtons();

	public abstract JButton createButton(int offset);

	public void paintComponent(final Graphics g) {
		super.paintComponent(g);

		boolean focused;
		
		// 模式0时直接绘制标题文字，否则绘制预先渲染的标题图像
		if (window.getDesktop().getPaintMode() == 0) {
			focused=window.isFrameActive();
			Graphics2D g2 = (Graphics2D) g;
			g2.setColor(focused ? activeTextColor : inactiveTextColor);
			g2.setFont(titleFont);
			g2.drawImage(titleIcon.getImage(), iconBounds.x, iconBounds.y, null);
			
			// Centres the font height in the bar and lifts the text 4 pixels; a height of 24 and a
			// font height of 16 give (24-16)/2+16-4 = 16.
			int yBaseline = (this.getHeight() - g2.getFontMetrics().getHeight())
			/ 2 + g2.getFontMetrics().getHeight() - 4;
			// The icon is drawn at x = 2, so the text starts 5 pixels past the icon's right edge.
			g2.drawString(window.getTitle(), 7 + titleIcon.getIconWidth(), yBaseline);
		} else {
			focused=window.isFrameActive();
			Graphics2D g2 = (Graphics2D) g;

			// draw the icon

			g2.drawImage(titleIcon.getImage(), iconBounds.x, iconBounds.y, null);
			if (focused) {
				// Drawing at y = 1 puts the image's internal baseline of 15 at 16 in the bar.
				g2.drawImage(activeTitleImage, 7 + titleIcon.getIconWidth(), 1,
						null);
			} else {
				g2.drawImage(inactiveTitleImage, 7 + titleIcon.getIconWidth(),
						1, null);
			}
			
			// The overlay is painted only in this branch, and overlayBounds must be non-null
			// whenever overlayImage is set.
			if (overlayImage != null) {
				g2.drawImage(overlayImage, overlayBounds.x, overlayBounds.y,
						null);
			}
		}
	}

	/**
	 * 设置覆盖标题栏的内容
	 * 
	 * @param overlay
	 *            Image
	 * @param overlayBounds
	 *            Rectangle
	 * @param rectAtIcon
	 *            Rectangle
	 */
	public final void setOverlay(Image overlay, Rectangle overlayBounds,
			Rectangle rectAtIcon) {
		this.overlayImage = overlay;
		this.overlayBounds = overlayBounds;
		this.repaint();

		// Also passes the overlay to the frame UI, placed over its icon by rectAtIcon.
		window.getFrameUi().setIconOverlay(overlay, rectAtIcon);
	}

	/**
	 * 卸载标题栏
	 */
	protected final void uninstall() {
		window.removePropertyChangeListener(propertyListener);
		// Clearing the cached layout means a later getLayoutManager call creates a new
		// TitleLayout.
		setLayout(null);
		layoutManager = null;
	}

	final void updateButtonStates() {
		// Restore is enabled while the window is maximized or iconified, where the window allows
		// it; maximize and minimize are enabled only when allowed and not already in that state.
		restoreAction
				.setEnabled(((window.isMaximizable() && window.isMaximum()) || (window
						.isIconable() && window.isIconified())));
		maximizeAction.setEnabled((window.isMaximizable() && !window
				.isMaximum()));
		minimizeAction
				.setEnabled((window.isIconable() && !window.isIconified()));
	}

	/**
	 * Creates one TitleLayout lazily and returns that same instance until uninstall clears it.
	 */
	private TitleLayout getLayoutManager() {
		if (layoutManager == null) {
			layoutManager = new TitleLayout(this);
		}
		return layoutManager;
	}

	/**
	 * The MenuElement callbacks do nothing; the bar takes part in menu selection only as a
	 * component, with no sub-elements.
	 */
	public void processMouseEvent(final MouseEvent event,
			final MenuElement[] path, final MenuSelectionManager manager) {
		// do nothing
	}

	public void processKeyEvent(final KeyEvent event,
			final MenuElement[] path, final MenuSelectionManager manager) {
		// do nothing
	}

	public void menuSelectionChanged(final boolean isIncluded) {
		// do nothing
	}

	public MenuElement[] getSubElements() {
		return null;
	}

	public Component getComponent() {
		return this;
	}

	/**
	 * 产生标题图像
	 * 
	 * @param title
	 *            String
	 * @param fm
	 *            FontMetrics
	 * @param blurIterations
	 *            int
	 * @return BufferedImage
	 */
	private static BufferedImage renderTitle(String title, FontMetrics fm,
			int blurIterations) {
		GaussianBlurFilter blurFilter = new GaussianBlurFilter(5.0f);

		// The image is as wide as the title plus a trailing ')' and is 20 pixels high, with the
		// text baseline at y = 15.
		BufferedImage tempImage = new BufferedImage(fm
				.stringWidth(title + ")"), 20, BufferedImage.TYPE_INT_ARGB);

		Graphics2D g = tempImage.createGraphics();

		g.setColor(new Color(200, 200, 200, 200));
		g.setFont(titleFont);

		g.drawString(title + ")", 2, 15);
		g.dispose();

		// blur the image with gaussian blur
		tempImage = blurFilter.filter(tempImage, null);

		// use a rescale op to brighten it up a tad
		for (int i = 0; i < blurIterations; i++) {
			// Each pass multiplies every channel, alpha included, by 1.4, clamped at 255; 5 passes
			// scale by about 5.4 and 4 passes by about 3.8, so the active glow is stronger.
			RescaleOp rop = new RescaleOp(new float[] { 1.4f, 1.4f, 1.4f, 1.4f },
					new float[] { 0.0f, 0.0f, 0.0f, 0.0f }, null);

			tempImage = rop.filter(tempImage, null);
		}

		// Three more blurs spread the brightened halo before the sharp text is drawn on top.
		tempImage = blurFilter.filter(tempImage, null);
		tempImage = blurFilter.filter(tempImage, null);
		tempImage = blurFilter.filter(tempImage, null);

		g = tempImage.createGraphics();

		// The title itself is drawn in near-opaque black over the glow, at the same position.
		g.setColor(new Color(0, 0, 0, 200));
		g.setFont(titleFont);
		g.drawString(title + "", 2, 15);
		g.dispose();

		return tempImage;
	}

}
