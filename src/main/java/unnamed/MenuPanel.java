/*
 * Lays out a transparent side menu with absolute positioning: five buttons stacked down the left
 * edge and a close button pinned near the bottom, whose y position depends on a height read from
 * AppConfig2.
 */
package unnamed;

import java.io.File;

import javax.swing.Action;
import javax.swing.JPanel;

public final class MenuPanel extends JPanel {
	/**
	 * Read in a field initializer, so it is set before the constructor body runs and can place the
	 * close button.
	 */
	private int height = AppConfig2.getInstance().getInt(AppConfig2.startMenuHKey);
	
	public MenuPanel() {
		// With a null layout each child shows only where setBounds puts it, and each button here
		// is sized to its own preferred size.
		this.setLayout(null);
		this.setOpaque(false);
		File searchFile = new File("data/local/search.dat");
		IconButton searchButton = new IconButton("搜   索", searchFile);
		File accountFile = new File("data/local/account.dat");
		IconButton accountButton = new IconButton("帐   户", accountFile);
		IconButton widgetButton = new IconButton("小工具管理", new File("data/local/widgetmanager.dat"));
		IconButton skinButton = new IconButton("背景设置", new File("data/local/skinmanager.dat"));
		// The first four buttons are built from a label and a data file, while this one and the
		// close button are built from actions 1 and 2 of ActionProvider.
		Action action = ActionProvider.getInstance().getAction(1);
		IconButton desktopButton = new IconButton("显示桌面", action);
		// Rows start at y 12 and step 32 px (12, 44, 76, 108, 140), all at x 5.
		searchButton.setBounds(5, 12,
				searchButton.getPreferredSize().width,
				searchButton.getPreferredSize().height);
		this.add(searchButton);
		accountButton.setBounds(5,
				44, accountButton.getPreferredSize().width,
				accountButton.getPreferredSize().height);
		this.add(accountButton);
		widgetButton.setBounds(5, 76, widgetButton.getPreferredSize().width,
				widgetButton.getPreferredSize().height);
		this.add(widgetButton);
		skinButton.setBounds(5, 108, skinButton.getPreferredSize().width,
				skinButton.getPreferredSize().height);
		this.add(skinButton);
		desktopButton.setBounds(5, 140,
				desktopButton.getPreferredSize().width,
				desktopButton.getPreferredSize().height);
		this.add(desktopButton);
		Action closeAction = ActionProvider.getInstance().getAction(2);
		IconButton closeButton = new IconButton("  关 闭", 1, closeAction);
		this.add(closeButton);
		// Placed 50 px above the configured height, so a height of 400 puts the close button at y
		// 350.
		closeButton.setBounds(5, this.height - 50,
				closeButton.getPreferredSize().width,
				closeButton.getPreferredSize().height);
	}
}
