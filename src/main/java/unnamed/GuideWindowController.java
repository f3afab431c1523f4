/*
 * Controls a guide window that shows a web page. onItemsLoaded stores a single string target and
 * loads it if the window already exists. execute creates and centres the window and loads the
 * stored target, or the auth service address if none is stored. onStart brings an existing window
 * forward, de-iconifying it when possible. notifyIndex closes the window.
 */
package unnamed;

import java.beans.PropertyVetoException;

import javax.swing.ImageIcon;

/**
 * 观看向导窗体的控制器。
 * 
 */
public final class GuideWindowController extends BaseElement {
	/** 服务窗体。 */
	private GuideWindow frame;

	/** 要加载的网页。 */
	private String target;

	/**
	 * 创建新对象，并设置标题，等级和状态。
	 * 
	 */
	public GuideWindowController() {
		super();
		this.setName("观看向导");
		this.setLevel(0);
		this.setEnabled(true);
		return;
	}

	/**
	 * 恢复已图标化的窗体，否则将窗体置前。
	 * 
	 */
	@Override
	public final void onStart() {
		if (this.getLevel() == 0) {
			// onStart reads frame, so it must run after execute has created the window.
			if (this.frame.isIconable() && this.frame.isIconified()) {
				boolean fire = false;
				try {
					if (fire) {
						throw new PropertyVetoException(null, null);
					}
					// After de-iconifying, the method returns without calling toFront; a veto is
					// ignored silently.
					this.frame.setIconified(false);
					return;
				} catch (PropertyVetoException ex) {
					return;
				}
			}
			this.frame.toFront();
		}
		return;
	}

	/**
	 * 加载网页地址。
	 * 
	 * @param path
	 *            网页地址。
	 * @param icon
	 * 
	 */
	@Override
	public final void onItemsLoaded(Object[] path, ImageIcon icon) {
		// Only an array holding exactly one String is accepted; null, an empty array or a longer
		// array leaves the current target unchanged.
		if (path == null || path.length != 1 || !(path[0] instanceof String)) {
			return;
		}
		this.target = path[0].toString();
		// Before the window exists the target is only remembered; execute loads it later.
		if (this.frame == null) {
			return;
		}
		this.frame.loadGuide(this.target);
		return;
	}

	/**
	 * 创建窗体，加载向导网页。
	 * 
	 */
	@Override
	public final void execute() {
		this.frame = new GuideWindow();
		this.frame
				.addWindowListener(new WindowCloseAdapter(this));
		AppUtils.centerWindow(this.frame);
		if (this.target == null) {
			this.target = AppUtils.getAuthServiceUrl();
		}
		this.frame.loadGuide(this.target);
		this.frame.setVisible(true);
		return;
	}

	/**
	 * 清除资源，释放引用。
	 * 
	 */
	@Override
	public final void notifyIndex() {
		super.notifyIndex();
		if (this.frame != null) {
			this.frame.closeWindow();
		}
		return;
	}
}
