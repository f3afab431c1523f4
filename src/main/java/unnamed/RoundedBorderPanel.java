/*
 * Paints a window's border from per-edge images plus a rounded two-line outline, and tests
 * rectangles against the border strips. Edge sizes are read from AppConfig2 in the constructor and
 * passed to a FrameBorderImages set, which supplies a base image and a blend overlay for each
 * side. When the container is maximized, only the top strip is painted and tested, getInsets
 * returns zero and the outline is skipped. release drops both the container and the image set, so
 * no painting or lookup may follow it.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 窗体边框面板。绘制四边的边框图像和圆角框线。
 * 
 */
public final class RoundedBorderPanel extends JPanel {

	/** 框线的圆角大小。 */
	private int arcSize;
	
	/** 左边框宽度。 */
	private int leftInset;
	
	/** 右边框宽度。 */
	private int rightInset;
	
	/** 底边框高度。 */
	private int bottomInset;
	
	/** 顶部区域的高度。 */
	private int topInset;
	
	/** 边框尺寸。 */
	private Insets insets;

	/** 容纳此对象的窗体。 */
	private UiComponent container;

	/** 窗体边框影像集。 */
	private FrameBorderImages borderImages = null;

	/** 创建新对象，并设置边框尺寸。 */
	public RoundedBorderPanel(UiComponent container) {
		this.leftInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderLeftKey);
		this.rightInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderRightKey);
		this.bottomInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderBottomKey);
		// The extra 2 pixels make the top strip taller than the configured top border, while
		// getInsets reports only 2 at the top; children therefore start just below the outline and
		// the top images cover the area behind them.
		this.topInset = AppConfig2.getInstance().getInt(
				AppConfig2.frameBorderTopKey) + 2;
		this.insets = new Insets(2, this.leftInset, this.bottomInset,
				this.rightInset);
		this.arcSize = UiComponent.STATE_ALL;
		this.container = container;
		this.setOpaque(false);
		this.setLayout(new BorderLayout());
		// The image set receives the same four sizes, so each strip image lines up with the
		// rectangles used in intersectsBorder and paintComponent.
		this.borderImages = new FrameBorderImages(container);
		this.borderImages.setInsets(this.topInset, this.leftInset,
				this.rightInset, this.bottomInset);
		return;
	}

	// ----------------------------------------------------------------
	/**
	 * 获取指定名称的边框图像。
	 * 
	 * @param name
	 *            图像名称。
	 * @return 图像，没有则为null。
	 */
	public final BufferedImage imageFor(String name) {
		return this.borderImages.getImage(name);
	}

	/**
	 * 获取指定名称的边框图像坐标。
	 * 
	 * @param name
	 *            图像名称
	 * @return 坐标，没有则为null。
	 */
	public final Rectangle boundsFor(String name) {
		return this.borderImages.getBounds(name);
	}

	/**
	 * 释放资源。
	 */
	public final void release() {
		this.container = null;
		this.borderImages = null;
		return;
	}

	/**
	 * 判断某区域是否与边框相交。
	 * 
	 * @param rect
	 *            区域。
	 * @return 相交则为true。
	 */
	public final boolean intersectsBorder(Rectangle rect) {
		// 设置索引为0时不检查
		if (this.container.getDesktop().getPaintMode() == 0) {
			return false;
		}

		// The strips are built from the container's bounds, so rect must be in the same coordinate
		// space as those bounds.
		Rectangle bounds = this.container.getBounds();
		Rectangle rect0, rect1, rect2, rect3;

		// 顶部
		rect0 = new Rectangle(bounds.x, bounds.y, bounds.width, this.topInset);

		if (rect0.intersects(rect)) {
			return true;
		}

		// 最大化窗不检查其它边框
		if (this.container.isMaximum()) {
			return false;
		}

		// 左部
		rect1 = new Rectangle(bounds.x, bounds.y + this.topInset,
				this.leftInset, bounds.height - this.topInset - this.bottomInset);

		// Example: with bounds (0,0,400,300), topInset 30, leftInset 5 and bottomInset 6, the left
		// strip is (0,30,5,264); the side strips stop where the top and bottom strips begin, so
		// each corner lies in only one strip.
		if (rect1.intersects(rect)) {
			return true;
		}

		// 底部
		rect2 = new Rectangle(bounds.x, bounds.y + bounds.height
				- this.bottomInset, bounds.width, this.bottomInset);

		if (rect2.intersects(rect)) {
			return true;
		}

		// 右部
		rect3 = new Rectangle(bounds.x + bounds.width - this.rightInset,
				bounds.y + this.topInset, this.rightInset, bounds.height
						- this.topInset - this.bottomInset);

		if (rect3.intersects(rect)) {
			return true;
		}

		return false;
	}

	/**
	 * 覆盖原方法，并返回新边框大小。
	 * 
	 * @return 边框的四个边大小。
	 */
	@Override
	public final Insets getInsets() {
		// When maximized the border takes no space, so children fill the whole panel.
		if (this.container.isMaximum()) {
			return new Insets(0, 0, 0, 0);
		}
		return this.insets;
	}

	/**
	 * 绘制框线。
	 * 
	 * @param g
	 *            画布。
	 */
	public final void drawRoundBorder(Graphics g) {
		int width = this.getWidth(), height = this.getHeight();
		Graphics2D g2 = (Graphics2D) g;
		Composite formerComposite = g2.getComposite();
		// The outer line runs on the edge pixels (width-1, height-1); the inner line sits one
		// pixel in (width-3, height-3), so the two strokes fall on adjacent pixel rings.
		RoundRectangle2D.Double innerRect = new RoundRectangle2D.Double(1.0,
				1.0, width - 3, height - 3, this.arcSize, this.arcSize);
		RoundRectangle2D.Double outerRect = new RoundRectangle2D.Double(0.0,
				0.0, width - 1, height - 1, this.arcSize, this.arcSize);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// The paint mode selects alpha and colour; the outer line's colour also depends on whether
		// the frame is active, while the inner hairline colour depends only on the mode.
		int colorIndex = this.container.getDesktop().getPaintMode();
		// 画外框
		AlphaComposite alphaComposite = AlphaComposite.SrcOver
				.derive(ColorUtil.alpha(this.container.isFrameActive(),
						colorIndex));
		g2.setComposite(alphaComposite);
		g2.setColor(ColorUtil
				.color(this.container.isFrameActive(), colorIndex));
		g2.draw(outerRect);
		// 画内框线
		alphaComposite = AlphaComposite.SrcOver.derive(ColorUtil.alpha(this
				.container.isFrameActive(), colorIndex));
		g2.setComposite(alphaComposite);

		boolean isActive = this.container.isFrameActive();
		g2.setColor(ColorUtil.hairline(colorIndex));

		g2.draw(innerRect);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		// The caller's composite is put back so later painting on the same Graphics is not tinted;
		// antialiasing is left off.
		g2.setComposite(formerComposite);
	}

	/**
	 * 重写方法，绘制各边的边框图像和框线。
	 * 
	 * @param g
	 *            原画布。
	 */
	@Override
	public final void paintComponent(Graphics g) {
		long b_t = System.nanoTime();
		int width = this.getWidth(), height = this.getHeight();
		// update runs before any image is fetched, so each paint uses the set's refreshed images.
		this.borderImages.update();
		BufferedImage image = null;
		// 绘制底板
		if ((image = this.borderImages.getImage("North")) != null) {
			g.drawImage(image, 0, 0, null);
		}

		// 绘制主盖板
		if ((image = this.borderImages.getBlend("North")) != null) {
			g.drawImage(image, 0, 0, null);
		}
		if (!this.container.isMaximum()) {
			// 左部
			if ((image = this.borderImages.getImage("West")) != null) {
				g.drawImage(image, 0, this.topInset, null);
			}
			if ((image = this.borderImages.getBlend("West")) != null) {
				g.drawImage(image, 0, this.topInset, null);
			}
			// 底部
			if ((image = this.borderImages.getImage("South")) != null) {
				// Example: with height 300 and bottomInset 6 the bottom images are drawn at y=294.
				g.drawImage(image, 0, height - this.bottomInset, null);
			}
			if ((image = this.borderImages.getBlend("South")) != null) {
				g.drawImage(image, 0, height - this.bottomInset, null);
			}
			// 右部
			if ((image = this.borderImages.getImage("East")) != null) {
				// The side images start below the top strip at topInset, matching the strips
				// tested in intersectsBorder.
				g.drawImage(image, width - this.rightInset, this.topInset,
						null);
			}
			if ((image = this.borderImages.getBlend("East")) != null) {
				g.drawImage(image, width - this.rightInset, this.topInset,
						null);
			}
			// 绘制边框线
			this.drawRoundBorder(g);
			long a_t = System.nanoTime();
		}
		return;
	}

	// ----------------------------------------------------------------
	/**
	 * 设置顶部区域的高度。
	 * 
	 * @param value
	 *            新高度。
	 */
	public final void setTopInset(int value) {
		// Keeps the painted and tested top strip in step with the image set; the insets reported
		// to children do not change.
		this.topInset = value;
		this.borderImages.setNorthHeight(value);
		return;
	}
}
