/*
 * Lays out the IP settings controls owned by an IpSettingsPanel at fixed pixel positions. These
 * are two radio buttons for automatic or static addressing, and labelled fields for address,
 * subnet mask and gateway. setManual and setComponentsEnabled enable or disable every child of the
 * panel except one given component.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class NetworkConfigPanel extends JPanel {

	public NetworkConfigPanel(IpSettingsPanel y) {
		setLayout(null);
		add(y.autoIpButton);
		y.autoIpButton.setBounds(5, 19, 150, 20);
		add(y.staticIpButton);
		y.staticIpButton.setBounds(5, 39, 150, 20);
		// Grouping makes the two radio buttons mutually exclusive.
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(y.autoIpButton);
		buttonGroup.add(y.staticIpButton);
		final JLabel jLabel1 = new JLabel("IP地址：");
		jLabel1.setFont(new Font("宋体", 0, 12));
		add(jLabel1);
		jLabel1.setBounds(15, 62, 65, 20);
		add(y.ipAddressField);
		y.ipAddressField.setBounds(80, 62, 110, 20);
		final JLabel jLabel2 = new JLabel("子网掩码：");
		jLabel2.setFont(new Font("宋体", 0, 12));
		add(jLabel2);
		jLabel2.setBounds(15, 87, 65, 20);
		add(y.subnetMaskField);
		y.subnetMaskField.setBounds(80, 87, 110, 20);
		final JLabel jLabel3 = new JLabel("默认网关：");
		jLabel3.setFont(new Font("宋体", 0, 12));
		add(jLabel3);
		jLabel3.setBounds(15, 109, 65, 20);
		add(y.gatewayField);
		y.gatewayField.setBounds(80, 109, 110, 20);
	}

	static void setManual(NetworkConfigPanel panel, boolean manual, Component except) {
		panel.setComponentsEnabled(manual, except);
	}

	// 将除except以外的所有子组件设为可用或不可用
	void setComponentsEnabled(boolean enabled, Component except) {
		int count = getComponentCount();
		for (int i = 0; i < count; i++) {
			Component component = getComponent(i);
			if (component != except) {
				component.setEnabled(enabled);
			}
		}
	}

}
