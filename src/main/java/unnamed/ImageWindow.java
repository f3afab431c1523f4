/*
 * Parent-owned JWindow holding an ImagePanel built on this window, made transparent via
 * AppSettings2; setImage only stores the image in a package-visible field.
 */
package unnamed;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JWindow;

public final class ImageWindow extends JWindow {
	
	/** 窗口容器 */
	private ImagePanel content = new ImagePanel(this);
	
	/** 图片 */
	BufferedImage image;
	
	public ImageWindow(JFrame parent) {
		super(parent);
		getContentPane().add(content);
		AppSettings2 acs = AppSettings2.getInstance();
	    acs.makeWindowTransparent(this);
	}

	public final void setImage(BufferedImage image) {
		this.image = image;
	}
	

}
