/*
 * Offers an available update and launches it. The dialog has a header panel, labels at fixed
 * positions and a button row. Either the upgrade button or closing the window calls upgradeAction,
 * which starts an outside updater process and exits the JVM. showInfo adds a red message and also
 * makes upgradeAction check a native library.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public final class UpdateDialog extends JDialog {
	
	private JPanel contentPanel = new JPanel();
	private BorderLayout layout = new BorderLayout();
	private JButton upgradeButton = new JButton("现在升级");
	private JButton detailButton = new JButton(AppConfig.getResource("ui.usd.detail"));
	String version = "1.0.1";
	private JLabel infoLabel = new JLabel();
	private boolean infoShown = false;
	public UpdateDialog(Frame parent, String title, boolean modal, String version) {
		super((Frame)null, title, false);
		this.version = version;
		try {
			contentPanel.setLayout(layout);
			getContentPane().add(contentPanel);
			JPanel ctrlPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
			ctrlPanel.add(detailButton);
			detailButton.setMnemonic(AppConfig.getResource("ui.usd.detail_mnemonic").charAt(0));
			ctrlPanel.add(new JLabel("                       "));
			ctrlPanel.add(upgradeButton);
			contentPanel.add(ctrlPanel, BorderLayout.SOUTH);
			ctrlPanel.setPreferredSize(new Dimension(100, 50));
			InvitePanel title0 = new InvitePanel(this);
			contentPanel.add(title0, BorderLayout.NORTH);
			title0.setPreferredSize(new Dimension(50, 80));
			upgradeButton.setPreferredSize(new Dimension(100, 28));
			JPanel other = new JPanel();
			// With a null layout, children are placed only by the setBounds calls below.
			other.setLayout(null);
			JLabel label = new JLabel(AppConfig.getResource("ui.usd.find0"));
			label.setFont(AppConfig.fontBold14);
			other.add(label);
			label.setBounds(10, 10, 400, 20);
			label = new JLabel(AppConfig.getResource("ui.usd.find1"));
			other.add(label);
			label.setBounds(10, 40, 500, 20);
			other.add(infoLabel);
			infoLabel.setBounds(10, 70, 400, 20);
			infoLabel.setForeground(Color.red);
			JSeparator separator = new JSeparator();
			other.add(separator);
			separator.setBounds(0, 180, 480, 2);
			contentPanel.add(other, BorderLayout.CENTER);
			upgradeButton.addActionListener(new UpgradeAction(this));
			detailButton.addActionListener(new DetailAction(this));
			pack();
		} catch (Exception e) {}
	}
	//点击关闭按钮时也执行升级
	protected final void processWindowEvent(WindowEvent e) {
		// The superclass handles the event first; closing from the window control then runs the
		// upgrade, which ends the process.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			new ActionEvent(upgradeButton, ActionEvent.ACTION_PERFORMED, "");
			upgradeAction();
		}
	}
	
	public final void showInfo(){
		infoShown = true;
		infoLabel.setText(AppConfig.getResource("ui.usd.info"));
	}
	
	final void upgradeAction() {
		String size = System.getProperty("filesize");
		// The value of the filesize system property is appended straight onto the updatesns
		// argument.
		String param = "updatesns" + size;
		if(infoShown){
			// Only after showInfo: if the native library is not registered, its path is passed as
			// an extra argument.
			NativeLibrary sb = new NativeLibrary("SNSACT~1.OCX");
			boolean retValue = sb.isRegistered();
			if(!retValue){
				param = param + " " + sb.path;
			}
		}
		// Relative paths resolve against the working directory; the command runs the bundled javaw
		// with lib/p2prun.jar on the classpath and C390 as the entry class, passing param.
		File workDir = new File("run/bin/javaw.exe");
		File file = new File("lib/p2prun.jar");
		String cmd = workDir.getAbsolutePath() + " -cp \"" + file.getAbsolutePath() + "\" C390 "
				+ param;
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e1) {

		}
		// The JVM exits whether or not exec succeeded.
		System.exit(0);
	}

	static void onUpgrade(UpdateDialog dialog, ActionEvent e) {
		dialog.upgradeAction();
	}
}
