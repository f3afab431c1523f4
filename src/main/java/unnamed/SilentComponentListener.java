/*
 * Hands its FrameUi owner to WindowStateListener and overrides the four component callbacks with
 * empty final bodies, so hidden, moved, resized and shown events do nothing while other inherited
 * behaviour stays.
 */
package unnamed;

import java.awt.event.ComponentEvent;

public final class SilentComponentListener extends WindowStateListener {

	/**
	 * 对组件事件均不作处理的监听器
	 */
	
	public SilentComponentListener(FrameUi owner) {
		super(owner);
	}

	@Override
	public final void componentHidden(ComponentEvent e) {}

	@Override
	public final void componentMoved(ComponentEvent e) {}

	@Override
	public final void componentResized(ComponentEvent e) {}

	@Override
	public final void componentShown(ComponentEvent e) {}
	
}
