package unnamed;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public final class IpSettingsPanel extends JPanel {
	JRadioButton autoIpButton = new JRadioButton("自动获取IP地址");
	JRadioButton staticIpButton = new JRadioButton("使用下面的IP地址");
	JRadioButton autoDnsButton = new JRadioButton("自动获取DNS地址");
	JRadioButton staticDnsButton = new JRadioButton("使用下面的DNS地址");
	JTextField ipAddressField = new JTextField();
	JTextField subnetMaskField = new JTextField();
	JTextField gatewayField = new JTextField();
	JTextField dnsPrimaryField = new JTextField();
	JTextField dnsSecondaryField = new JTextField();
	NetworkConfigPanel ipPanel;
	DnsConfigPanel dnsPanel;
	private NetworkSettings settings;

	public IpSettingsPanel() {
		this.setLayout(null);
		JLabel hintLabel = new JLabel("如果网络不支持自动指派的IP设置，你需要手动配置网络。");
		this.add(hintLabel);
		hintLabel.setFont(new Font("宋体", 0, 12));
		hintLabel.setBounds(5, 5, 400, 12);
		this.ipPanel = new NetworkConfigPanel(this);
		TitledBorder ipBorder;
		(ipBorder = BorderFactory.createTitledBorder("IP地址设定")).setTitleFont(new Font("宋体", 0, 12));
		this.ipPanel.setBorder(ipBorder);
		this.add(this.ipPanel);
		this.ipPanel.setBounds(5, 20, 200, 140);
		this.dnsPanel = new DnsConfigPanel(this);
		TitledBorder dnsBorder;
		(dnsBorder = BorderFactory.createTitledBorder("DNS设定")).setTitleFont(new Font("宋体", 0, 12));
		this.dnsPanel.setBorder(dnsBorder);
		this.add(this.dnsPanel);
		this.dnsPanel.setBounds(210, 20, 200, 140);
		this.autoIpButton.setFont(new Font("宋体", 0, 12));
		this.staticIpButton.setFont(new Font("宋体", 0, 12));
		this.autoDnsButton.setFont(new Font("宋体", 0, 12));
		this.staticDnsButton.setFont(new Font("宋体", 0, 12));
		this.ipAddressField.setFont(new Font("宋体", 0, 12));
		this.subnetMaskField.setFont(new Font("宋体", 0, 12));
		this.dnsPrimaryField.setFont(new Font("宋体", 0, 12));
		this.dnsSecondaryField.setFont(new Font("宋体", 0, 12));
		this.gatewayField.setFont(new Font("宋体", 0, 12));
		ToggleButtonAction toggleListener = new ToggleButtonAction(this);
		this.autoIpButton.addActionListener(toggleListener);
		this.staticIpButton.addActionListener(toggleListener);
		this.autoDnsButton.addActionListener(toggleListener);
		this.staticDnsButton.addActionListener(toggleListener);
		this.settings = new NetworkSettings();
		this.autoIpButton.setSelected(this.settings.isAutoIp());
		this.staticIpButton.setSelected(!this.settings.isAutoIp());
		this.ipAddressField.setText(this.settings.getIp());
		this.subnetMaskField.setText(this.settings.getMask());
		this.gatewayField.setText(this.settings.getGateway());
		this.dnsPrimaryField.setText(this.settings.getDns());
		this.dnsSecondaryField.setText(this.settings.getSecondDns());
		this.autoDnsButton.setSelected(this.settings.isAutoDns());
		this.staticDnsButton.setSelected(!this.settings.isAutoDns());
	}

	protected final NetworkSettings collectSettings() {
		this.settings.setAutoIp(this.autoIpButton.isSelected());
		this.settings.setAutoDns(this.autoDnsButton.isSelected());
		this.settings.setIp(this.ipAddressField.getText().trim());
		this.settings.setMask(this.subnetMaskField.getText().trim());
		this.settings.setGateway(this.gatewayField.getText().trim());
		this.settings.setDns(this.dnsPrimaryField.getText().trim());
		this.settings.setSecondDns(this.dnsSecondaryField.getText().trim());
		this.settings.save();
		return this.settings;
	}
}
