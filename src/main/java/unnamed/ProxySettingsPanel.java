/*
 * Swing panel with absolute positioning for the HTTP proxy settings. The constructor places labels
 * and fields at fixed pixel positions, reads seven values through AppConfig, normalises two of
 * them and fills the widgets through loadSettings. A listener on the use-proxy checkbox handles
 * later toggles, and saveSettings writes all seven keys back. When the saved enabled flag is not
 * "true", it also removes the JVM's http proxy system properties. The labels to grey out are
 * picked by their y position, so moving a label changes whether it follows the checkbox.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class ProxySettingsPanel extends JPanel {
	private ImageIcon communionIcon = AppConfig.getIcon("option/communionset.gif");
	JCheckBox useProxyBox = new JCheckBox(AppConfig.getResource("ui.csp.useproxy"));
	/**
	 * The combo box holds a single entry, so index 0 is its only item.
	 */
	JComboBox proxyTypeBox = new JComboBox(new String[] { AppConfig.getResource("ui.csp.httpproxy") });
	JTextField serverField = new JTextField();
	JTextField portField = new JTextField();
	JTextField userField = new JTextField();
	JPasswordField passwordField = new JPasswordField();
	JTextField domainField = new JTextField();
	/**
	 * These are the AppConfig key names. Position i in saveSettings and in the array passed to
	 * loadSettings follows this declaration order.
	 */
	public static String proxyEnabledKey = "isproxy";
	private static String proxyTypeKey = "proxytype";
	public static String addressKey = "address";
	public static String portKey = "port";
	public static String userKey = "user";
	public static String passwordKey = "password";
	public static String domainKey = "domain";

	public ProxySettingsPanel() {
		String enabled = null;
		setLayout(null);
		JLabel communionLabel = new JLabel(AppConfig.getResource("ui.csp.communionset"));
		add(communionLabel);
		String ttext = communionLabel.getText();
		// The title's pixel width decides where the separator starts, so the line fills the rest
		// of the row up to x = 540.
		int twidth = communionLabel.getFontMetrics(communionLabel.getFont())
				.stringWidth(ttext);
		communionLabel.setBounds(5, 5, twidth, 20);
		JSeparator separator = new JSeparator();
		add(separator);
		// For example, a title 100 px wide puts the separator at x = 110 with width 430, ending at
		// 540.
		separator.setBounds(twidth + 10, 15, 540 - twidth - 10, 2);
		JLabel iconLabel = new JLabel(communionIcon);
		add(iconLabel);
		iconLabel.setBounds(20, 25, communionIcon.getIconWidth(), communionIcon.getIconHeight());
		JLabel desLabel = new JLabel(AppConfig.getResource("ui.csp.firewallback"));
		add(desLabel);
		desLabel.setBounds(80, 35, 400, 20);
		add(useProxyBox);
		useProxyBox.setBounds(25, 75, 200, 20);
		useProxyBox.setMnemonic(AppConfig.getResource("ui.csp.useproxy_mnemonic")
				.charAt(0));
		JLabel proxylbl = new JLabel(AppConfig.getResource("ui.csp.type"));
		add(proxylbl);
		proxylbl.setBounds(45, 105, 40, 20);
		add(proxyTypeBox);
		proxyTypeBox.setBounds(90, 105, 160, 25);
		JLabel slbl = new JLabel(AppConfig.getResource("ui.csp.server"));
		add(slbl);
		slbl.setBounds(45, 145, 70, 20);
		add(serverField);
		serverField.setBounds(110, 145, 180, 25);
		JLabel plbl = new JLabel(AppConfig.getResource("ui.csp.port"));
		add(plbl);
		plbl.setBounds(300, 145, 40, 20);
		add(portField);
		portField.setBounds(370, 145, 100, 25);
		JLabel ulbl = new JLabel(AppConfig.getResource("ui.csp.user"));
		add(ulbl);
		ulbl.setBounds(45, 185, 40, 20);
		add(userField);
		userField.setBounds(110, 185, 180, 25);
		JLabel pslbl = new JLabel(AppConfig.getResource("ui.csp.pwd"));
		add(pslbl);
		pslbl.setBounds(300, 185, 70, 20);
		add(passwordField);
		passwordField.setBounds(370, 185, 100, 25);
		JLabel dlbl = new JLabel(AppConfig.getResource("ui.csp.domain"));
		add(dlbl);
		dlbl.setBounds(45, 225, 60, 20);
		add(domainField);
		domainField.setBounds(110, 225, 180, 25);
		String enabled2 = AppConfig.getConfigValue(proxyEnabledKey);
		String proxytype = AppConfig.getConfigValue(proxyTypeKey);
		String address = AppConfig.getConfigValue(addressKey);
		String port = AppConfig.getConfigValue(portKey);
		String user = AppConfig.getConfigValue(userKey);
		String password = AppConfig.getConfigValue(passwordKey);
		String domain = AppConfig.getConfigValue(domainKey);
		// The flag is accepted whatever its case but is passed on unchanged. A missing value or
		// any other value becomes "false".
		if (enabled2 != null
				&& (enabled2.toLowerCase().equals("false") || enabled2
						.toLowerCase().equals("true"))) {
			enabled = enabled2;
		} else {
			enabled = "false";
		}

		// Any type other than "0" or "1", including a missing one, becomes "0", so the parseInt in
		// loadSettings gets a digit.
		if (proxytype == null
				|| !proxytype.equals("0") && !proxytype.equals("1")) {
			proxytype = "0";
		}

		// The order of this array must match the indices that loadSettings reads.
		this.loadSettings(new String[] { enabled, proxytype, address,
				port, user, password, domain });
		// Toggles after construction go through this listener, and the initial enabled state comes
		// from loadSettings above.
		useProxyBox.addActionListener(new ActionForwarder3(this));
		JLabel serialNumberLabel = new JLabel(
				AppConfig.getResource("com.sns.app.optiondialog.digitalid"));
		add(serialNumberLabel);
		// A y of 300 keeps this label outside the band that loadSettings greys out.
		serialNumberLabel.setBounds(15, 300, 70, 20);
		// This read-only, borderless field shows the local peer id and is not saved by
		// saveSettings.
		JTextField serialNumberField = new JTextField();
		Font fieldFont = new Font("Dialog", Font.PLAIN, 12);
		serialNumberField.setFont(fieldFont);
		serialNumberField.setText(ServerConfig.localPeerId);
		serialNumberField.setEditable(false);
		add(serialNumberField);
		serialNumberField.setBounds(65, 300, 500, 20);
		serialNumberField.setBorder(null);
	}

	/**
	 * Builds key/value pairs from the widgets, turns null values into "" and stores each one with
	 * AppConfig.setConfigValue. It then reads the flag back to decide whether the proxy system
	 * properties are removed.
	 */
	public final void saveSettings() {
		ProxySettingsPanel panel = this;
		String[][] settings;
		(settings = new String[7][2])[0][0] = proxyEnabledKey;
		settings[1][0] = proxyTypeKey;
		settings[2][0] = addressKey;
		settings[3][0] = portKey;
		settings[4][0] = userKey;
		settings[5][0] = passwordKey;
		settings[6][0] = domainKey;
		if (panel.useProxyBox.isSelected()) {
			settings[0][1] = "true";
		} else {
			settings[0][1] = "false";
		}

		// The type is stored as the selected index, which is "-1" when nothing is selected.
		settings[1][1] = String.valueOf(panel.proxyTypeBox.getSelectedIndex());
		settings[2][1] = panel.serverField.getText();
		settings[3][1] = panel.portField.getText();
		settings[4][1] = panel.userField.getText();
		char[] passwordChars = panel.passwordField.getPassword();
		settings[5][1] = new String(passwordChars);
		settings[6][1] = panel.domainField.getText();

		for (int i = 0; i < settings.length; ++i) {
			if (settings[i][1] == null) {
				settings[i][1] = "";
			}

			AppConfig.setConfigValue(settings[i][0], settings[i][1], true);
		}

		String proxyEnabled;
		// The check uses the value just stored, so only an exact "true" keeps the proxy system
		// properties.
		if ((proxyEnabled = AppConfig.getConfigValue(proxyEnabledKey)) == null
				|| !proxyEnabled.equals("true")) {
			System.getProperties().remove("http.proxyHost");
			System.getProperties().remove("http.proxyPort");
			System.getProperties().remove("http.proxy.user");
			System.getProperties().remove("http.proxy.password");
		}

	}

	/**
	 * values must hold the seven settings in key order. Any first value other than exactly "false"
	 * ticks the checkbox.
	 */
	private void loadSettings(String[] values) {
		if (values[0].equals("false")) {
			useProxyBox.setSelected(false);
		} else {
			useProxyBox.setSelected(true);
		}

		// The constructor has already limited values[1] to "0" or "1", so parseInt gets a digit.
		proxyTypeBox.setSelectedIndex(Integer.parseInt(values[1]));
		serverField.setText(values[2]);
		portField.setText(values[3]);
		userField.setText(values[4]);
		passwordField.setText(values[5]);
		domainField.setText(values[6]);
		proxyTypeBox.setEnabled(useProxyBox.isSelected());
		serverField.setEnabled(useProxyBox.isSelected());
		portField.setEnabled(useProxyBox.isSelected());
		userField.setEnabled(useProxyBox.isSelected());
		passwordField.setEnabled(useProxyBox.isSelected());
		userField.setEnabled(useProxyBox.isSelected());
		passwordField.setEnabled(useProxyBox.isSelected());
		domainField.setEnabled(useProxyBox.isSelected());

		// the labels of the proxy fields lie in this vertical band
		for (int i = 0; i < this.getComponentCount(); ++i) {
			Component component;
			if ((component = this.getComponent(i)) instanceof JLabel) {
				Rectangle bounds;
				// Labels with y from 130 up to 299 qualify: server at 145, user at 185 and domain
				// at 225. The type label at 105 and the serial label at 300 fall outside.
				if ((bounds = component.getBounds()).y >= 130 && bounds.y < 300) {
					component.setEnabled(useProxyBox.isSelected());
				}

			}
		}
	}

	/**
	 * Applies the checkbox state to the fields and labels as loadSettings does.
	 */
	void onUseProxyToggled(ActionEvent event) {
		boolean selected = useProxyBox.isSelected();
		proxyTypeBox.setEnabled(selected);
		serverField.setEnabled(selected);
		portField.setEnabled(selected);
		userField.setEnabled(selected);
		passwordField.setEnabled(selected);
		domainField.setEnabled(selected);

		for (int i = 0; i < this.getComponentCount(); ++i) {
			Component component;
			if ((component = this.getComponent(i)) instanceof JLabel) {
				Rectangle bounds;
				// The band here ends at 290, which still takes the labels at 145, 185 and 225 and
				// leaves out the one at 300.
				if ((bounds = component.getBounds()).y >= 130 && bounds.y < 290) {
					component.setEnabled(selected);
				}

			}
		}
	}
}
