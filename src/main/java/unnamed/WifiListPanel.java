/*
 * Shows wifi networks as items in a scroll pane, with a hint label above and a refresh button
 * below, and swaps in a NoNetworkPanel when given no list. updateNetworks reconciles the shown
 * items with a new array: an item whose network equals an incoming one is updated, an unmatched
 * incoming network becomes a new item, and an item with no incoming match is removed. Other
 * members enable, disable or reset every item. The refresh button's listener reaches the owning
 * WifiController through requestRefresh.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 
 * panel listing the wifi networks
 * 
 */
public final class WifiListPanel extends JPanel {

	private JButton refreshButton;

	private JPanel listPanel = new JPanel(new VerticalStackLayout2(this));
	private NoNetworkPanel emptyPanel = null;
	private JScrollPane scrollPane;
	static int ROW_GAP = 5;

	public WifiListPanel() {

		super();
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 5));

		this.refreshButton = new JButton("刷新网络列表", AppUtils.loadImage("app/wifi/update.png"));

		final JPanel main = new JPanel(new BorderLayout());
		this.add(main, BorderLayout.CENTER);

		final JPanel back = new JPanel();
		// A null layout places the hint label by explicit bounds inside a strip whose preferred
		// height is 25.
		back.setLayout(null);
		back.setPreferredSize(new Dimension(0, 25));
		final JLabel chatLabel = new JLabel("单击以下列表中的项目以连接到区域内的无线网络。");
		chatLabel.setFont(new Font("宋体", 0, 12));
		back.add(chatLabel);
		chatLabel.setBounds(10, 5, 300, 20);
		main.add(back, BorderLayout.NORTH);

		final JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 2, 10));
		footerPanel.setPreferredSize(new Dimension(0, 35));
		footerPanel.add(this.refreshButton);
		this.refreshButton.setPreferredSize(new Dimension(140, 20));
		this.refreshButton.setFont(new Font("宋体", 0, 12));
		main.add(footerPanel, BorderLayout.SOUTH);

		this.scrollPane = new JScrollPane(this.listPanel);
		main.add(this.scrollPane, BorderLayout.CENTER);

		this.refreshButton.addActionListener(new RefreshActionListener(this));

		// emptyPanel is built once and is shown only when updateNetworks gets null.
		this.emptyPanel = new NoNetworkPanel(this);

	}

	public final void updateNetworks(final WifiNetworkInfo[] networks) {

		// main is the CENTER component of this panel's BorderLayout, as added in the constructor.
		final JPanel main = (JPanel) ((BorderLayout) this.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// null clears all items and shows emptyPanel; an empty array instead keeps the scroll pane
		// and removes every item.
		if (networks == null) {

			this.listPanel.removeAll();
			main.remove(this.scrollPane);
			main.add(this.emptyPanel, BorderLayout.CENTER);
			return;
		}
		/**
		 * check empty panel
		 */
		final Component p = ((BorderLayout) main.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// Restores the scroll pane if an earlier null call left the empty panel showing.
		if (p instanceof NoNetworkPanel) {

			main.remove(p);
			main.add(this.scrollPane, BorderLayout.CENTER);
		}

		/**
		 * make change to part
		 */
		final int size = this.listPanel.getComponentCount();
		// size is read before any add or remove, so all three passes look only at items present on
		// entry; each item whose network equals an incoming one gets its new state.
		for (int i = 0; i < networks.length; i++) {

			for (int j = 0; j < size; j++) {

				final WifiNetworkItem item = (WifiNetworkItem) this.listPanel.getComponent(j);
				final WifiNetworkInfo info = item.getNetwork();
				if (info.equals(networks[i])) {

					// update status
					item.updateNetwork(networks[i]);
				}
			}
		}
		/**
		 * find new outside wifi
		 */
		Vector addIndexes = new Vector();
		// E.g. with A and B shown and B and C incoming, B was just updated, C is queued for adding
		// and A for removal.
		for (int i = 0; i < networks.length; i++) {

			boolean found = false;
			for (int j = 0; j < size; j++) {

				final WifiNetworkItem item = (WifiNetworkItem) this.listPanel.getComponent(j);
				final WifiNetworkInfo info = item.getNetwork();
				if (info.equals(networks[i])) {
					found = true;
					break;
				}
			}
			if (found == false) {

				addIndexes.add(networks[i]);
			}
		}

		/**
		 * find in component that is not in outside network
		 */
		final Vector<WifiNetworkItem> removeItems = new Vector<WifiNetworkItem>();
		for (int i = 0; i < size; i++) {

			final WifiNetworkItem item = (WifiNetworkItem) this.listPanel.getComponent(i);
			final WifiNetworkInfo info = item.getNetwork();
			boolean found = false;
			for (int j = 0; j < networks.length; j++) {

				if (info.equals(networks[j])) {
					found = true;
					break;
				}
			}
			if (found == false) {

				removeItems.add(item);
			}
		}

		/**
		 * OK. Apply changes
		 */
		for (int i = 0; i < removeItems.size(); i++) {

			final WifiNetworkItem item = removeItems.elementAt(i);
			this.listPanel.remove(item);
		}
		// New items are appended after the remaining ones, in the order they appear in networks.
		for (int i = 0; i < addIndexes.size(); i++) {

			final WifiNetworkInfo info = (WifiNetworkInfo) addIndexes.elementAt(i);
			this.listPanel.add(new WifiNetworkItem(info));
		}
	}

	/**
	 * Enables or disables every item and the refresh button together.
	 */
	protected final void setItemsEnabled(final boolean flag) {

		final int count = this.listPanel.getComponentCount();
		for (int i = 0; i < count; i++) {

			final WifiNetworkItem item = (WifiNetworkItem) this.listPanel.getComponent(i);
			item.setActive(flag);
		}
		this.refreshButton.setEnabled(flag);
	}

	protected final void resetItems() {

		final int count = this.listPanel.getComponentCount();
		for (int i = 0; i < count; i++) {

			final WifiNetworkItem item = (WifiNetworkItem) this.listPanel.getComponent(i);
			item.reset();
		}
	}

	// asks the controller that owns this panel to refresh the networks
	static void requestRefresh(final WifiListPanel panel) {

		((WifiController) AppUtils.findMainFrame(panel)).refreshNetworks();
	}

}
