package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The scan window of the share dialog (ButtonPanel): a FileScanThread hashes the chosen files
 * into the share catalog one by one, showing the file being scanned and how many are done;
 * cancel stops it after the current file. The window closes when the scan ends.
 */
final class ScanTask extends JDialog {
	File[] files;
	volatile boolean cancelled = false;
	JProgressBar progressBar = new JProgressBar();
	JLabel statusLabel = new JLabel(" ");
	ShareCatalog catalog;

	ScanTask(Dialog owner, File[] files, FileCacheStore store) {
		super(owner, AppConfig.title, true);
		this.files = files;
		this.catalog = new ShareCatalog(store);
		progressBar.setMaximum(files.length);
		JButton cancelButton = new JButton(AppConfig.getResource("uimanager.cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		});
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(statusLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(cancelButton);
		panel.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(panel);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setSize(420, 140);
	}

	/** Scans the files; the window (modal) shows until the scan ends. */
	final void scan() {
		new FileScanThread(this).start();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	final void finishScan() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}
}
