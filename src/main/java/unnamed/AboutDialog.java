package unnamed;

import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public final class AboutDialog extends JDialog {
	private JPanel contentPanel;

	JButton okButton;

	ImageIcon copyrightIcon = null;

	public AboutDialog(Frame owner, String title, boolean modal) {
		super((java.awt.Frame)null, title, true);

		this.contentPanel= new BannerPanel(this);
		
		this.okButton = new JButton(AppConfig.getResource("uimanager.ok"));

		try {
			jbInit();
		} catch (Exception e) {
		}

		HotkeyAction.registerKeys((JComponent)super.getContentPane(), 0);
		HotkeyAction.registerKeys((JComponent)super.getContentPane(),
				HotkeyAction.SECONDARY_KEY);
		JRootPane rootPane = super.getRootPane();
		// Escape runs EscapeAction whenever the dialog window has focus, whichever child holds it.
		rootPane.registerKeyboardAction(new EscapeAction(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
		        JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// Comes after jbInit so this size replaces the one its pack() computed.
		setSize(525, 275);
	}

	private void jbInit() throws Exception {
		super.setResizable(false);
		Container container = super.getContentPane();
		container.add(this.contentPanel);

		this.contentPanel.setLayout(null);
		this.copyrightIcon = AppConfig.getIcon("other/copyright.png");

		Font labelFont = new Font(AppConfig.getResource("sns.defaultfont"), Font.PLAIN, 15);
		// replaceFirst treats inceptDirName as a regular expression and swaps its first match in
		// the version text for versionName plus " Build " and channel.
		JLabel versionLabel = new JLabel(AppConfig.title + AppConfig.getResource("ui.crd.version").replaceFirst(AppConfig.inceptDirName, AppConfig.versionName + " Build " + AppConfig.channel));
		this.contentPanel.add(versionLabel);
		versionLabel.setBounds(130, 20, 380, 25);
		
		versionLabel.setFont(labelFont);
		JLabel wyLabel = new JLabel(AppConfig.getResource("ui.crd.wy"));
		this.contentPanel.add(wyLabel);
		wyLabel.setBounds(130, 40, 420, 60);

		JSeparator jSeparator1 = new JSeparator();
		this.contentPanel.add(jSeparator1);
		jSeparator1.setBounds(10, 170, 500, 2);

		JLabel warnLabel = new JLabel(AppConfig.getResource("ui.crd.warn"));
		int warnHeight = 50;
		// Warnings longer than 150 characters switch to AppConfig.fontPlain12 and a label height
		// of 70 pixels instead of 50.
		if(warnLabel.getText().length() > 150) {
			warnLabel.setFont(AppConfig.fontPlain12);
			warnHeight = 70;
		}
		this.contentPanel.add(warnLabel);
		warnLabel.setBounds(10, 180, 384, warnHeight);

		this.contentPanel.add(this.okButton);

		this.okButton.setBounds(new Rectangle(400, 205, 100, 25));
		this.okButton.setFont(AppConfig.fontPlain14);
		
		this.okButton.addActionListener(new OkListener(this));
		pack();
	}

	// 释放图片并关闭对话框
	static void closeDialog(AboutDialog dialog, ActionEvent event) {
		dialog.copyrightIcon.getImage().flush();
		dialog.setVisible(false);
		dialog.dispose();
	}
}
