/*
 * A page with absolute positioning that asks how content is published, online or by download,
 * through two radio buttons in one ButtonGroup, with online selected by default. The getters hand
 * back trimmed text from the time and seconds fields, and getSeconds returns "0" when the field is
 * empty. reset clears the fields, disables the choices and the given Controller, then queues a
 * LoadCountsTask on the event thread.
 */
package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <p>Title: 发布时间页面</p>
 *
 */

public final class PublishTypePanel extends JPanel {

	/**
	 * Read through getTime; it starts disabled.
	 */
	JTextField timeField = new JTextField();

	/**
	 * Read through getSeconds; reset clears it.
	 */
	JTextField secondsField = new JTextField();

	JRadioButton onlineButton = new JRadioButton(AppConfig
			.getResource("cms.iptv.guidmovepane1.online"));

	JRadioButton downloadButton = new JRadioButton(AppConfig
			.getResource("cms.iptv.guidmovepane1.down"));

	/**
	 * Instantiates a new publish type panel.
	 */
	public PublishTypePanel() {
		// With no layout manager, every component needs explicit bounds from setBounds.
		setLayout(null);
		JLabel label = new JLabel(AppConfig
				.getResource("cms.iptv.guidmovepane1.selectpublishtype"));
		add(label);
		label.setBounds(20, 20, 400, 20);

		add(onlineButton);
		onlineButton.setBounds(60, 50, 150, 25);
		// charAt(0) takes the first character of the resource, so this resource must not be empty.
		onlineButton.setMnemonic(AppConfig.getResource(
				"cms.iptv.guidmovepane1.online_mnemonic").charAt(0));

		add(downloadButton);
		downloadButton.setBounds(60, 80, 150, 25);
		downloadButton.setMnemonic('D');
		// This resource mnemonic replaces the 'D' set on the line before.
		downloadButton.setMnemonic(AppConfig.getResource(
				"cms.iptv.guidmovepane1.down_mnemonic").charAt(0));

		// Grouping makes the two choices mutually exclusive, so isOnline alone tells which one is
		// chosen.
		ButtonGroup bg = new ButtonGroup();

		bg.add(onlineButton);

		bg.add(downloadButton);

		onlineButton.setSelected(true);

		// Each listener gets this panel, so choosing a button can act on the panel's fields.
		onlineButton.addActionListener(new EnableButtonListener(this));

		downloadButton.addActionListener(new DisableButtonListener(this));

		label = new JLabel(AppConfig
				.getResource("cms.iptv.guidmovepanel.filmlen"));
		add(label);
		label.setBounds(20, 120, 500, 20);

		label = new JLabel(AppConfig.getResource("cms.iptv.guidmovepanel.time"));
		add(label);
		label.setBounds(60, 150, 70, 20);

		// Linking the label lets its mnemonic move focus into timeField.
		label.setLabelFor(timeField);
		label.setDisplayedMnemonic(AppConfig.getResource(
				"cms.iptv.guidmovepane1.time_mnemonic").charAt(0));

		add(timeField);
		timeField.setBounds(125, 150, 150, 25);

		timeField.setEnabled(false);

		label = new JLabel(AppConfig.getResource("cms.iptv.guidmovepanel.second"));
		add(label);
		label.setBounds(280, 150, 50, 20);

	}

	/**
	 * Gets the time.
	 *
	 * @return the time
	 */
	public final String getTime() {
		return timeField.getText().trim();
	}

	/**
	 * Gets the seconds.
	 *
	 * @return the seconds
	 */
	public final String getSeconds() {
		String s = secondsField.getText().trim();
		if (s.length() == 0) {
			s = "0";
		}
		return s;
	}

	/**
	 * Checks if is online.
	 *
	 * @return true, if is online
	 */
	public final boolean isOnline() {
		return onlineButton.isSelected();
	}

	/**
	 * 重置数据 .
	 *
	 * @param breakpoints
	 *            the breakpoints
	 * @param dataPanel
	 *            the data panel
	 */
	protected final void reset(String breakpoints, Controller dataPanel) {
		timeField.setText("");

		secondsField.setText("");

		// The choices and the data panel stay disabled until something enables them again, and
		// LoadCountsTask is handed both the panel and the Controller to do so.
		onlineButton.setEnabled(false);
		downloadButton.setEnabled(false);

		dataPanel.setEnabled(false);

		// invokeLater runs the task on the event thread after the current event finishes, so the
		// cleared state shows first.
		SwingUtilities.invokeLater(new LoadCountsTask(this, breakpoints,
				dataPanel));

	}

}
