package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "移走同步源" button: removes the selected sync sources from the channel.
 */
final class SyncButtonListener implements ActionListener {

	private ChannelSourcePanel panel;

	SyncButtonListener(ChannelSourcePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ChannelSourcePanel.removeSelectedSources(panel);
	}
}
