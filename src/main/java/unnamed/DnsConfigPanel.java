package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The DNS part of the network settings: automatic or the two addresses given.
 */
@SuppressWarnings("serial")
final class DnsConfigPanel extends JPanel {

	public DnsConfigPanel(IpSettingsPanel y) {
		setLayout(null);
		add(y.autoDnsButton);
		y.autoDnsButton.setBounds(5, 19, 150, 20);
		add(y.staticDnsButton);
		y.staticDnsButton.setBounds(5, 39, 150, 20);
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(y.autoDnsButton);
		buttonGroup.add(y.staticDnsButton);
		final JLabel jLabel1 = new JLabel("首选DNS：");
		jLabel1.setFont(new Font("宋体", 0, 12));
		add(jLabel1);
		jLabel1.setBounds(15, 62, 65, 20);
		add(y.dnsPrimaryField);
		y.dnsPrimaryField.setBounds(80, 62, 110, 20);
		final JLabel jLabel2 = new JLabel("备用DNS：");
		jLabel2.setFont(new Font("宋体", 0, 12));
		add(jLabel2);
		jLabel2.setBounds(15, 87, 65, 20);
		add(y.dnsSecondaryField);
		y.dnsSecondaryField.setBounds(80, 87, 110, 20);
	}

	// 将除except以外的所有子组件设为可用或不可用
	static void setManual(DnsConfigPanel panel, boolean manual, Component except) {
		int count = panel.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component component = panel.getComponent(i);
			if (component != except) {
				component.setEnabled(manual);
			}
		}
	}
}
