package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the remove button of the channel panel while sync sources are selected.
 */
final class SelectionHandler2 implements ListSelectionListener {

	private ChannelSourcePanel panel;

	SelectionHandler2(ChannelSourcePanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		panel.moveSourceButton.setEnabled(!panel.sourceList.isSelectionEmpty());
	}
}
