package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

final class MouseForwarder extends MouseInputAdapter {
	private ClockFace target;

	MouseForwarder(ClockFace target) {
		this.target = target;
	}

	@Override
	public final void mousePressed(MouseEvent evt) {
		UiComponent fr = AppUtils.findMainFrame(target);
		fr.dispatchEvent(evt);
	}

	@Override
	public final void mouseDragged(MouseEvent evt) {
		UiComponent fr = AppUtils.findMainFrame(target);
		fr.dispatchEvent(evt);
	}
	
}
