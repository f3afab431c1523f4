package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.Authenticator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 选项对话框：代理设置页和数字序列号，确定时保存到 configureset.dat。
 */
public final class OptionDialog extends JDialog {

	ProxySettingsPanel proxyPanel = new ProxySettingsPanel();

	JButton okButton = new JButton(AppConfig.getResource("uimanager.ok"));

	JButton cancelButton = new JButton(AppConfig.getResource("uimanager.cancel"));

	public OptionDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(proxyPanel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
		buttonPanel.add(okButton);
		okButton.setPreferredSize(new Dimension(100, 25));
		buttonPanel.add(cancelButton);
		cancelButton.setPreferredSize(new Dimension(100, 25));
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		okButton.addActionListener(new DialogOkListener(this));
		cancelButton.addActionListener(new DialogCancelListener(this));
		getRootPane().registerKeyboardAction(new CloseDialogAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		setResizable(false);
		setSize(600, 400);
	}

	/**
	 * OK saves the page and applies the proxy; OK and cancel both close the dialog.
	 */
	final void onAction(ActionEvent event) {
		if (event.getSource() == okButton) {
			proxyPanel.saveSettings();
			applyProxy();
		}
		setVisible(false);
		dispose();
	}

	/**
	 * Sets the JVM HTTP proxy from the saved settings; saveSettings clears it when the proxy is
	 * off.
	 */
	static void applyProxy() {
		if (!"true".equals(AppConfig.getConfigValue(ProxySettingsPanel.proxyEnabledKey))) {
			return;
		}
		String address = AppConfig.getConfigValue(ProxySettingsPanel.addressKey);
		String port = AppConfig.getConfigValue(ProxySettingsPanel.portKey);
		String user = AppConfig.getConfigValue(ProxySettingsPanel.userKey);
		String password = AppConfig.getConfigValue(ProxySettingsPanel.passwordKey);
		if (address == null || address.length() == 0) {
			return;
		}
		System.setProperty("http.proxyHost", address);
		if (port != null && port.length() > 0) {
			System.setProperty("http.proxyPort", port);
		}
		if (user != null && user.length() > 0) {
			System.setProperty("http.proxy.user", user);
			System.setProperty("http.proxy.password", password == null ? "" : password);
			Authenticator.setDefault(new ProxyAuthenticator(null, user,
					(password == null ? "" : password).toCharArray()));
		}
	}
}
