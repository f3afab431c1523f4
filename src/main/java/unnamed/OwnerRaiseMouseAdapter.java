/*
 * On any mouse press, brings the overlay's owner frame to the front unless its isFrameActive
 * reports true.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class OwnerRaiseMouseAdapter extends MouseAdapter {
	private OverlayWindow owner;
	OwnerRaiseMouseAdapter(OverlayWindow overlay) {
		super();
		this.owner = overlay;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		if (!owner.owner.isFrameActive()) {
			owner.owner.toFront();
		}
	}
}
