package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * DRM dialog: encrypts media files with a content key (EncryptThread) and shows the key database
 * snsencryptdb.dat (EncryptInfoPanel). An encrypted file keeps bytes 4 to 7 and the body; its
 * first 1024 bytes after offset 8 are ciphered with DesCipher2, as VideoFileInfo.buildProbeHeader
 * reads them back, and the key with the file's time and rate goes into the key database.
 */
public final class TitleDialog extends JDialog {

	interface FinishListener {
		void done();
	}

	JTextField keyField = new JTextField();

	Vector fileList = new Vector();

	private JList fileView = new JList();

	JProgressBar progressBar = new JProgressBar();

	JLabel statusLabel = new JLabel(" ");

	JButton addButton = new JButton(AppConfig.getResource("com.sns.app.encrypt.more"));

	JButton startButton = new JButton(AppConfig.getResource("com.sns.app.ui.drm"));

	JButton stopButton = new JButton(AppConfig.getResource("uimanager.cancel"));

	String keyText;

	volatile boolean stopRequested = false;

	File logFile = new File("log/encrypterror.txt");

	File keyDb = new File("snsencryptdb.dat");

	EncryptInfoPanel infoPanel;

	FinishListener finishListener = new FinishListener() {
		public void done() {
			setEncrypting(TitleDialog.this, true);
			infoPanel.reload();
		}
	};

	public TitleDialog(Frame owner, String title) {
		super(owner, title, false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JTabbedPane tabs = new JTabbedPane();
		JPanel page = new JPanel(null);
		JLabel keyLabel = new JLabel("Key:");
		page.add(keyLabel);
		keyLabel.setBounds(10, 10, 60, 25);
		page.add(keyField);
		keyField.setBounds(70, 10, 490, 25);
		JScrollPane sp = new JScrollPane(fileView);
		page.add(sp);
		sp.setBounds(10, 45, 550, 300);
		page.add(addButton);
		addButton.setBounds(10, 355, 125, 25);
		page.add(startButton);
		startButton.setBounds(330, 355, 110, 25);
		page.add(stopButton);
		stopButton.setBounds(450, 355, 110, 25);
		page.add(progressBar);
		progressBar.setBounds(10, 390, 550, 20);
		page.add(statusLabel);
		statusLabel.setBounds(10, 415, 550, 20);
		tabs.add(AppConfig.getResource("com.sns.app.ui.drm"), page);
		infoPanel = new EncryptInfoPanel(this);
		tabs.add(AppConfig.getResource("com.sns.app.encrypt.content"), infoPanel);
		getContentPane().add(tabs, BorderLayout.CENTER);
		ActionListener buttons = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onButton(e);
			}
		};
		addButton.addActionListener(buttons);
		startButton.addActionListener(buttons);
		stopButton.addActionListener(buttons);
		stopButton.setEnabled(false);
		setResizable(false);
		setSize(590, 520);
	}

	final void onButton(ActionEvent e) {
		if (e.getSource() == addButton) {
			JFileChooser chooser = AppConfig.getFileChooser();
			chooser.setMultiSelectionEnabled(true);
			int result = chooser.showOpenDialog(this);
			File[] files = chooser.getSelectedFiles();
			chooser.setMultiSelectionEnabled(false);
			if (result == JFileChooser.APPROVE_OPTION && files != null) {
				for (int i = 0; i < files.length; i++) {
					if (!fileList.contains(files[i])) {
						fileList.addElement(files[i]);
					}
				}
				fileView.setListData(fileList);
			}
		} else if (e.getSource() == startButton) {
			startEncrypt();
		} else if (e.getSource() == stopButton) {
			stopRequested = true;
		}
	}

	/** Starts the worker; an empty key or an empty file list is refused. */
	final boolean startEncrypt() {
		String key = keyField.getText().trim();
		if (key.length() == 0 || key.getBytes().length >= VideoFileInfo.headerLength || fileList.size() == 0) {
			UiManager.getInstance().getPlatform().showMessage(this,
					AppConfig.getResource("com.iptv.indexguid.info"), AppConfig.title, 1);
			return false;
		}
		keyText = key;
		stopRequested = false;
		progressBar.setValue(0);
		new EncryptThread(this).start();
		return true;
	}

	/** Controls are off while the worker runs; stop is on only then. */
	static void setEncrypting(TitleDialog d, boolean idle) {
		d.addButton.setEnabled(idle);
		d.startButton.setEnabled(idle);
		d.keyField.setEnabled(idle);
		d.stopButton.setEnabled(!idle);
	}

	/** The key can be stored with the files when the key database can be written. */
	static boolean prepareKey(TitleDialog d, String key) {
		File dir = d.keyDb.getAbsoluteFile().getParentFile();
		return key != null && key.length() > 0 && dir != null && dir.canWrite();
	}

	/** The file's "time=;rate=" text for the key, or null when it is no readable media file. */
	static byte[] readHeader(TitleDialog d, File f) {
		String name = f.getName().toLowerCase();
		if (!name.endsWith(".rmvb") && !name.endsWith(".rm") && !name.endsWith(".mkv")) {
			return null;
		}
		int[] info = VideoFileInfo.getVideoInfo(f);
		if (info == null) {
			return null;
		}
		return ("time=" + info[0] + ";rate=" + info[1]).getBytes();
	}

	/** Appends one line to the failure log. */
	static void reportFailure(TitleDialog d, File f, File log, String reason) {
		try {
			log.getAbsoluteFile().getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(log, true);
			out.write((new java.util.Date() + " " + f.getAbsolutePath() + " " + reason + "\r\n").getBytes());
			out.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Ciphers bytes 8 to 1023 of the file in place and records key and header in the key database
	 * under the file's MD5 id. Nothing is written when the cipher gives no result.
	 */
	static boolean encryptFile(TitleDialog d, File f, File log, byte[] fixkey, boolean keyReady) throws IOException {
		if (!keyReady) {
			reportFailure(d, f, log, "key");
			return false;
		}
		Object[] digest = Md5Util.digest(f);
		if (digest == null || f.length() < 1024) {
			reportFailure(d, f, log, AppConfig.getResource("com.iptv.encrypt.encryptingfail").replaceFirst(AppConfig.inceptDirName, f.getName()));
			return false;
		}
		byte[] body = new byte[1016];
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		try {
			raf.seek(8);
			raf.readFully(body);
			byte[] secret = DesCipher2.getInstance().encrypt(body);
			if (secret == null || secret.length != body.length) {
				reportFailure(d, f, log, AppConfig.getResource("com.iptv.encrypt.encryptingfail").replaceFirst(AppConfig.inceptDirName, f.getName()));
				return false;
			}
			raf.seek(8);
			raf.write(secret);
		} finally {
			raf.close();
		}
		storeKey(d.keyDb, digest[0].toString(), fixkey, f.getName());
		return true;
	}

	/** The key database holds id to key and id to {file name, time}, as EncryptInfoPanel reads it. */
	static synchronized void storeKey(File db, String id, byte[] key, String name) throws IOException {
		HashMap keys = null;
		HashMap infos = null;
		if (db.isFile()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(db));
				keys = (HashMap) in.readObject();
				infos = (HashMap) in.readObject();
				in.close();
			} catch (ClassNotFoundException e) {
			}
		}
		if (keys == null) {
			keys = new HashMap();
		}
		if (infos == null) {
			infos = new HashMap();
		}
		keys.put(id, key.clone());
		infos.put(id, new Object[] { name, Long.valueOf(System.currentTimeMillis()) });
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(db));
		out.writeObject(keys);
		out.writeObject(infos);
		out.close();
	}
}
