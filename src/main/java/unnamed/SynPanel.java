package unnamed;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The "syn" card of the live-service window: the sync sources stored for the relay channels.
 */
public class SynPanel extends JPanel {

	private DefaultListModel model = new DefaultListModel();

	public SynPanel() {
		setLayout(new BorderLayout());
		add(new JLabel("同步源："), BorderLayout.NORTH);
		add(new JScrollPane(new JList(model)), BorderLayout.CENTER);
		refresh();
	}

	/** Reads the stored sync sources again. */
	public final void refresh() {
		model.clear();
		HashMap entries = EntryArrays.readSources();
		if (entries == null) {
			return;
		}
		Iterator it = entries.values().iterator();
		while (it.hasNext()) {
			model.addElement(new SourceInfo((String[]) it.next()));
		}
	}
}
