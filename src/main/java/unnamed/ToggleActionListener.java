/*
 * Action listener that, on any action event, calls SyncSourcePanel.deleteSource with its owner
 * panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 切换显示面板
 *
 */
final class ToggleActionListener implements ActionListener {
	private SyncSourcePanel owner;

	ToggleActionListener(SyncSourcePanel owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		SyncSourcePanel.deleteSource(owner);
	}
}
