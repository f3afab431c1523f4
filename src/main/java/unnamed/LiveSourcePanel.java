package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The left list of the live-service window: the live service ("live" card) and the sync
 * sources ("syn" card). The selection last used is restored (setting lastselectedlive).
 */
public class LiveSourcePanel extends JPanel {

	private static String[] NAMES = { "直播服务", "同步源" };
	private static String[] CARDS = { CardPanel.LIVE_CARD, CardPanel.SYN_CARD };

	JList sourceList = new JList(NAMES);
	private CardPanel cards;

	public LiveSourcePanel(CardPanel cards) {
		this.cards = cards;
		setLayout(new BorderLayout());
		sourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(sourceList), BorderLayout.CENTER);
		sourceList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					showSelected();
				}
			}
		});
		int index = 0;
		try {
			String last = AppConfig.getConfigValue(AppConfig.lastSelectedLiveKey);
			if (last != null) {
				index = Integer.parseInt(last.trim());
			}
		} catch (RuntimeException e) {
			index = 0;
		}
		sourceList.setSelectedIndex(index >= 0 && index < NAMES.length ? index : 0);
	}

	private void showSelected() {
		int index = sourceList.getSelectedIndex();
		if (index >= 0) {
			cards.showCard(CARDS[index]);
		}
	}
}
