package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * 共享文件对话框。Mode 0 sets which files are shared (add, remove); mode 1 picks shared files for
 * the playlist and returns them as {directory, file name, id} rows through getSelectedFiles.
 */
public final class ButtonPanel extends JDialog {

	private FileCacheStore sharer;

	private int mode;

	FileTableModel model = new FileTableModel();

	/** The share list, with 复制 and 移走共享内容 on right-click. */
	ResultTable2 table;

	private JButton addButton = new JButton(AppConfig.getResource("com.sns.app.encrypt.more"));

	private JButton removeButton = new JButton(AppConfig.getResource("com.sns.app.encrypt.remove"));

	/** OK in mode 1, close in mode 0; Enter clicks it. */
	JButton button = new JButton(AppConfig.getResource("uimanager.ok"));

	private JButton cancelButton = new JButton(AppConfig.getResource("uimanager.cancel"));

	private String[][] selectedFiles = null;

	public ButtonPanel(Frame owner, String title, boolean modal, int mode, FileCacheStore sharer) {
		super(owner, title, modal);
		this.mode = mode;
		this.sharer = sharer;
		this.table = new ResultTable2(model, sharer);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(null);
		getContentPane().add(panel);

		JLabel label = new JLabel(AppConfig.getResource(mode == 0 ? "action.setshare" : "cms.iptv.ctp.selectsharefile"));
		panel.add(label);
		label.setBounds(10, 5, 500, 20);

		// the FileRecord column stays in the model only
		TableColumn recordColumn = table.getColumnModel().getColumn(0);
		table.getColumnModel().removeColumn(recordColumn);
		table.setRowHeight(20);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane sp = new JScrollPane(table);
		panel.add(sp);
		sp.setBounds(10, 30, 600, 330);

		if (mode == 0) {
			panel.add(addButton);
			addButton.setBounds(10, 370, 100, 25);
			addButton.addActionListener(new PanelButtonListener(this));
			panel.add(removeButton);
			removeButton.setBounds(120, 370, 100, 25);
			removeButton.addActionListener(new PanelButtonListener(this));
		}
		panel.add(button);
		button.setBounds(400, 370, 100, 25);
		button.addActionListener(new PanelButtonListener(this));
		panel.add(cancelButton);
		cancelButton.setBounds(510, 370, 100, 25);
		cancelButton.addActionListener(new PanelButtonListener(this));
		if (mode == 0) {
			cancelButton.setVisible(false);
		}
		getRootPane().registerKeyboardAction(new ButtonClickAction(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		reloadTable();
		setResizable(false);
		setSize(630, 440);
	}

	/** Fills the table from the share store. */
	final void reloadTable() {
		model.clear();
		Object[] all = sharer.getAllEntries();
		FileRecord[] records = new FileRecord[all.length];
		for (int i = 0; i < all.length; i++) {
			records[i] = (FileRecord) all[i];
		}
		model.addFiles(records);
		model.fireTableDataChanged();
	}

	/**
	 * The rows chosen with OK in mode 1, each {directory, file name, id}; null when cancelled or
	 * nothing was chosen.
	 */
	public final String[][] getSelectedFiles() {
		return selectedFiles;
	}

	final void onButton(ActionEvent e) {
		Object source = e.getSource();
		if (source == addButton) {
			addFiles();
		} else if (source == removeButton) {
			table.config.removeSelectedShares();
		} else {
			if (source == button && mode == 1) {
				int[] rows = table.getSelectedRows();
				if (rows.length == 0) {
					UiManager.getInstance().getPlatform().showMessage(this,
							AppConfig.getResource("cms.iptv.mp3.info.valid"), AppConfig.title, 1);
					return;
				}
				selectedFiles = new String[rows.length][3];
				for (int i = 0; i < rows.length; i++) {
					int index = table.convertRowIndexToModel(rows[i]);
					selectedFiles[i][0] = (String) model.getValueAt(index, 1);
					selectedFiles[i][1] = (String) model.getValueAt(index, 2);
					selectedFiles[i][2] = (String) model.getValueAt(index, 3);
				}
			}
			setVisible(false);
			dispose();
		}
	}

	private void addFiles() {
		JFileChooser chooser = AppConfig.getFileChooser();
		chooser.setDialogTitle(AppConfig.getResource("cms.iptv.ctp.selectsharefile"));
		chooser.setMultiSelectionEnabled(true);
		int result = chooser.showOpenDialog(this);
		File[] files = chooser.getSelectedFiles();
		chooser.setMultiSelectionEnabled(false);
		if (result != JFileChooser.APPROVE_OPTION || files == null) {
			return;
		}
		new ScanTask(this, files, sharer).scan();
		reloadTable();
	}

	/** Shares one file under its MD5 id, as a finished download is shared. */
	final FileRecord shareFile(File file) {
		if (!file.isFile() || sharer.isCached(file)) {
			return null;
		}
		Object[] digest = Md5Util.digest(file);
		if (digest == null) {
			return null;
		}
		return sharer.storeEntry(file, digest[0].toString(), (byte[]) digest[1]);
	}

	private static final class PanelButtonListener implements ActionListener {
		private ButtonPanel owner;

		PanelButtonListener(ButtonPanel owner) {
			this.owner = owner;
		}

		@Override
		public final void actionPerformed(ActionEvent e) {
			owner.onButton(e);
		}
	}
}
