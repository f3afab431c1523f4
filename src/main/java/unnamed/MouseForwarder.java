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
		// A press on the close mark at the top of the tab closes the widget instead of moving it.
		if (evt.getY() < ClockFace.width) {
			fr.closeWindow();
			return;
		}
		fr.dispatchEvent(evt);
	}

	@Override
	public final void mouseDragged(MouseEvent evt) {
		UiComponent fr = AppUtils.findMainFrame(target);
		fr.dispatchEvent(evt);
	}
	
}
