package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Adds or edits one sync source: name, address, port and SNSID (the ServerInfoPanel fields).
 * OK closes it only when the input is valid.
 */
public final class SyncSourceDialog extends JDialog {

	private ServerInfoPanel panel = new ServerInfoPanel();
	private boolean confirmed = false;

	public SyncSourceDialog(JDialog owner, String title, boolean modal) {
		super(owner, title, modal);
		JButton ok = new JButton("确定");
		JButton cancel = new JButton(AppConfig.getResource("uimanager.cancel"));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (panel.validateInput()) {
					confirmed = true;
					setVisible(false);
				}
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmed = false;
				setVisible(false);
			}
		});
		setResizable(false);
		setSize(410, 260);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public FileNode getSource() {
		ServerAddress a = panel.buildInfo();
		return new SourceInfo(a.getAccount(), a.getIp(), a.getPort(), a.getSnsId());
	}

	public void setSource(FileNode source) {
		panel.fillFields(new ServerAddress(source.getName(), source.getPath(), source.getSize(), source.getType()));
	}
}
