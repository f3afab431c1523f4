package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction2 extends AbstractAction{
	
	private ServiceRegistry owner;

	public RefreshAction2(ServiceRegistry owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Stops playback: sends the media id to the player service; owner and host must be non-null.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.host.sendMediaId();
	}
}
