/*
 * Panel that lists the entries of an encryption database file in a sortable three-column table of
 * key, file name and date. The file holds two serialized HashMaps, read in order. The keys of the
 * first map give the rows, and the second map links a key to an array of name and Long timestamp.
 * loadData rebuilds tableData from a file and refreshes the model. The static helpers pick another
 * file, delete the selected rows from both maps and rewrite the file, or reload the current one,
 * all working through dbFile, which starts as snsencryptdb.dat in the working directory.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public final class EncryptInfoPanel extends JPanel 
{
	
	private JButton moreButton = new JButton(AppConfig.getResource("com.sns.app.encrypt.more"));
	
	private JButton removeButton = new JButton(AppConfig.getResource("com.sns.app.encrypt.remove"));
	
	private JButton refreshButton = new JButton(AppConfig.getResource("ui.historymessage.refresh"));
	
	
	/**
	 * Rows of {key, name, Date}, replaced whole by loadData while holding lockTable.
	 */
	Object[][] tableData = new Object[0][3];
	
	String[] columnNames ={"MD5", AppConfig.getResource("sns.table.music.filename"), AppConfig.getResource("com.sns.app.encrypt.date")};
	
	JTable table = null;
	
	public EncryptInfoPanel(JDialog o)
	{
		setLayout(null);
		owner = o;
		JLabel lblLabel;
		(lblLabel = new JLabel(AppConfig.getResource("com.sns.app.encrypt.content"))).setBounds(10, 10, 80, 20);
		add(lblLabel);
		
		// lblInfo is a field initializer declared further down, so it already exists when the
		// constructor body runs.
		lblInfo.setBounds(100, 10, 450, 20);
		add(lblInfo);
		
		TableDataModel tableModel = new TableDataModel(this);
		table = new JTable(tableModel);
		// The sorter lets the view order differ from the model order, which is why removeSelected
		// converts view indices.
		TableRowSorter sorter = new TableRowSorter(tableModel);
		
		TableColumn column = null;
		column = table.getColumnModel().getColumn(2);
		column.setCellRenderer(new DateCellRenderer());
		
		table.setRowSorter(sorter);
		table.setRowHeight(20);
		
		JScrollPane sp = new JScrollPane(table);
		add(sp);
		sp.setBounds(10, 30, 550, 380);
		
		JSeparator sep = new JSeparator();
		add(sep);
		sep.setBounds(10, 420, 550, 2);
		
		add(moreButton);
		moreButton.setBounds(10, 430, 125, 25);
		
		add(removeButton);
		removeButton.setBounds(140, 430, 125, 25);
		
		add(refreshButton);
		refreshButton.setBounds(450, 430, 100, 25);
		
		moreButton.addActionListener(new TertiaryActionListener(this));
		removeButton.addActionListener(new PrimaryActionListener(this));
		refreshButton.addActionListener(new SecondaryActionListener(this));
		dbFile = new File("snsencryptdb.dat");
		// The label is set after loading, so for the default file this path text replaces any
		// empty-file message that loadData wrote.
		loadData(dbFile);
		lblInfo.setText(AppConfig.getResource("com.sns.app.encrypt.viewfile") 
					+ dbFile.getAbsolutePath());
		return;
	}
	
	File dbFile;
	
	JDialog owner;
	
	JLabel lblInfo = new JLabel();
	

	final void loadData(File paramFile)
	{
		HashMap optMap = null;
		HashMap sMap = null;
		// Any read or class failure leaves the maps null, and they then become empty, so a missing
		// or bad file gives an empty table rather than an error.
		try (FileInputStream fis = new FileInputStream(paramFile);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			optMap = (HashMap)ois.readObject();
			sMap = (HashMap)ois.readObject();
		} catch (IOException e) {
		} catch (ClassNotFoundException e2) {}
		if (optMap == null) {
			optMap = new HashMap();
		}
		if (sMap == null) {
			sMap = new HashMap();
		}
		Iterator it = optMap.keySet().iterator();
		Vector v = new Vector();
		
		while (it.hasNext()) {
			String key = it.next().toString();
			// A key with no entry in the second map gets an empty name and the current time as its
			// date.
			Object[] info = (Object[])sMap.get(key);
			Object[] line;
			if (info == null) {
				line = new Object[] { key, "", new Date() };
			} else {
				line = new Object[] { key, info[0], 
					new Date(((Long)info[1]).longValue()) };
			}
			v.add(line);
		}
		// The remove button is enabled only when at least one row was loaded.
		synchronized (lockTable) {
			this.tableData = new Object[v.size()][3];
			v.copyInto(this.tableData);
			if (this.tableData.length == 0) {
				this.lblInfo.setText(paramFile.getName() + " \u6ca1\u6709\u52a0\u5bc6\u6570\u636e\u6216\u4e0d\u662f\u6709\u6548\u7684\u52a0\u5bc6\u5e93\u6587\u4ef6\u3002");
			}
			this.removeButton.setEnabled(this.tableData.length > 0);
		}
		((AbstractTableModel)this.table.getModel()).fireTableDataChanged();
	}
	
	
	String lockTable = new String("lockTable");
	
	
	protected final void reload()
	{
		if (dbFile != null) {
			loadData(dbFile);
		}
		return;
	}
	
	static void chooseFile(EncryptInfoPanel panel)
	{
		JFileChooser chooser = AppConfig.getFileChooser();
		// The chooser opens on the default file name, and both settings are cleared after the
		// dialog so they don't stay on the chooser.
		chooser.setCurrentDirectory(new File("snsencryptdb.dat"));
		chooser.setSelectedFile(new File("snsencryptdb.dat"));
		chooser.setDialogTitle(AppConfig.getResource("cms.iptv.ctp.selectsharefile"));
		chooser.setMultiSelectionEnabled(false);
		int result = chooser.showOpenDialog(panel);
		File selectedFile = chooser.getSelectedFile();
		chooser.setCurrentDirectory(null);
		chooser.setSelectedFile(null);
		// 0 is JFileChooser.APPROVE_OPTION, so a cancelled dialog leaves dbFile and the table
		// unchanged.
		if (result == 0 && selectedFile != null) {
			panel.dbFile = selectedFile;
			panel.lblInfo.setText(AppConfig.getResource("com.sns.app.encrypt.viewfile") 
					+ panel.dbFile.getAbsolutePath());
			panel.loadData(selectedFile);
		}
		return;
	}
	
	static void removeSelected(EncryptInfoPanel panel)
	{
		int[] selectedRows;
		if ((selectedRows = panel.table.getSelectedRows()) != null && selectedRows.length != 0) {
			String message = AppConfig.getResource("com.sns.app.encrypt.rmoveinfo")
					.replaceFirst(AppConfig.inceptDirName, "" + selectedRows.length);
			if (JOptionPane.showConfirmDialog(panel.owner, message, AppConfig.title, 0) == JOptionPane.YES_OPTION) {
				String[] keys = new String[selectedRows.length];
				for (int i = 0; i < selectedRows.length; i++) {
					// Once the table is sorted, view rows differ from model rows, so each index is
					// converted before the key is read from column 0.
					int modelIndex = panel.table.convertRowIndexToModel(selectedRows[i]);
					keys[i] = (String) panel.table.getModel().getValueAt(modelIndex, 0);
				}
				HashMap optMap = null;
				HashMap sMap = null;
				// If the first map can't be read, the method returns with nothing changed. If only
				// the second map fails, it is treated as empty, so the rewritten file carries an
				// empty second map.
				try (FileInputStream fis = new FileInputStream(panel.dbFile);
						ObjectInputStream ois = new ObjectInputStream(fis)) {
					optMap = (HashMap) ois.readObject();
					try {
						sMap = (HashMap) ois.readObject();
					} catch (ClassNotFoundException | IOException e) {}
				} catch (ClassNotFoundException | IOException e) {
					return;
				}
				if (optMap == null) {
					optMap = new HashMap();
				}
				if (sMap == null) {
					sMap = new HashMap();
				}
				for (int i = 0; i < keys.length; i++) {
					optMap.remove(keys[i]);
					sMap.remove(keys[i]);
				}
				try {
					// Both maps are written back in the order loadData reads them. A write failure
					// is ignored, and the table is then reloaded from whatever the file holds.
					ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(panel.dbFile));
					oos.writeObject(optMap);
					oos.writeObject(sMap);
					oos.close();
				} catch (IOException e) {}
				panel.loadData(panel.dbFile);
			}
		}
		return;
	}
	
	static void refresh(EncryptInfoPanel panel)
	{
		// A null file shows an info message through the platform, and a missing file shows one
		// through JOptionPane. Otherwise the table reloads.
		if (panel.dbFile == null) {
			UiManager.getInstance().getPlatform().showMessage(panel.owner, 
					AppConfig.getResource("com.sns.app.encrypt.selecinfo"), AppConfig.title, 1);
			return;
		}
		if (!panel.dbFile.exists()) {
			JOptionPane.showMessageDialog(panel.owner, 
					AppConfig.getResource("com.sns.app.encrypt.exits"), AppConfig.title, 1);
			return;
		}
		panel.loadData(panel.dbFile);
	}
}
