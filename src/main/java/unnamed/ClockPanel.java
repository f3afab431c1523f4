/*
 * Shows an analog clock next to a face component that starts hidden, and keeps the clock current
 * from a background thread. The constructor builds the layout and starts that thread, which
 * repaints the clock label about once a second until stop() sets a volatile flag. paintComponent
 * clips to a rounded rectangle narrowed by the face width. It then widens the clip to the full
 * panel and draws an ARGB image that is created on the first paint. getFaceBounds converts the
 * face's origin to screen coordinates.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 模拟时钟窗格。
 * 
 */
public final class ClockPanel extends JPanel implements Runnable {
	
	/** 裁剪区域扣除的表盘宽度 */
	private int clipWidth = ClockFace.width;
	
	/** 显示的实际模拟时钟面板 */
	private AnalogClock clockLabel;
	
	/** 时钟的表盘 */
	private ClockFace clockFace;

	/** 绘制用的缓冲图像 */
	private BufferedImage buffer;
	
	/** 字体系列 */
	Font font = AppConfig2.getInstance().getFont("ClockPane");

	/** 是否停止本面板 */
	private volatile boolean stopRequested = false;

	/** 创建新对象，并启动刷新时钟的线程。 */
	public ClockPanel() {
		this.setLayout(new BorderLayout(0, 5));
		this.clockLabel = new AnalogClock(this);
		this.add(this.clockLabel, BorderLayout.CENTER);

		ClockFace cf = new ClockFace();
		this.add(cf, BorderLayout.EAST);
		cf.setVisible(false);
		this.clockFace = cf;
		this.setOpaque(false);

		// The thread is a daemon, so the clock loop does not keep the JVM running; otherwise it
		// runs until stop() is called.
		Thread renderer = new Thread(this);
		renderer.setDaemon(true);
		renderer.start();
	}

	/**
	 * 停止当前线程，绘制。
	 */
	public final void stop() {
		this.stopRequested = true;
	}

	/**
	 * 获取表盘在屏幕上的区域。
	 * 
	 * @return 区域。
	 */
	public final Rectangle getFaceBounds() {
		Point p = new Point();
		// convertPointToScreen rewrites p in place, so (0,0) in the face's space becomes the
		// face's top-left corner on screen; width and height come from ClockFace constants, not
		// from the component's current size.
		SwingUtilities.convertPointToScreen(p, this.clockFace);
		return new Rectangle(p.x, p.y, ClockFace.width, ClockFace.height);
	}

	/**
	 * 重写方法用于渲染面板。
	 * 
	 * @param g
	 *            Graphics instance.
	 */
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);

		BufferedImage image;
		int width = this.getWidth();
		int height = this.getHeight();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.SrcOver);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		Shape clip = new RoundRectangle2D.Double(0, 0, width - this.clipWidth,
				height, 4.0, 4.0);

		g2.setClip(clip);

		if (this.buffer == null) {
			// Created only once, at the panel size of the first paint; after a resize the same
			// image is kept and drawImage scales it to the current width and height.
			this.buffer = new BufferedImage(this.getWidth(), this.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
		}
		image = this.buffer;

		g2.setClip(new Rectangle(0, 0, width, height));
		if (image != null) {
			g2.drawImage(image, 0, 0, width, height, null);
		}
		// 取消抗锯齿
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g2.dispose();
		g2 = null;
	}

	// -------------------------------------------------------------------
	/**
	 * 设置表盘是否可见。
	 * 
	 * @param visible
	 *            如果为true，表盘可见。
	 */
	protected final void setFaceVisible(boolean visible) {
		this.clockFace.setVisible(visible);
		return;
	}

	// -------------------------------------------------------------------
	/**
	 * 重写方法。每秒刷新一次显示的时间。
	 */
	@Override
	public final void run() {
		// Because stopRequested is volatile, a stop() call from another thread is seen here; after
		// stop() the current sleep still finishes and one more repaint runs before the flag is
		// checked.
		while (!this.stopRequested) {
			try {
				// An interrupt is swallowed; it only cuts the current wait short and does not end
				// the loop.
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
			// repaint only schedules painting on the event thread, which is why it can be called
			// from this worker thread.
			this.clockLabel.repaint();
		}
		return;
	}
}
