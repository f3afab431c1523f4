/*
 * Builds a playlist editor with three areas. The top strip holds an instruction label and add and
 * remove buttons, the centre holds a ResultTable over a PlaylistTableModel, and the bottom strip
 * holds a start time field, a total time label and a red status label. Listener objects made in
 * the constructor receive this panel, and the static helpers work on a given panel's
 * package-private fields. File imports and row removals are followed by updateStartTime, which
 * pushes the field's text into the model, or an empty string when the text is invalid.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

public final class PlaylistEditorPanel extends JPanel {
	private JPanel topPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	private JPanel bottomPanel = new JPanel();
	private JButton addButton = new JButton(""); //$NON-NLS-1$
	JButton removeButton = new JButton(""); //$NON-NLS-1$
	ResultTable table;
	private JTextField startTimeField = new JTextField();
	JLabel totalTimeLabel = new JLabel();

	/**
	 * Made on the first chooseFiles call and then reused, keeping its filter and size.
	 */
	JFileChooser fileChooser = null;
	JLabel statusLabel = new JLabel();

	String outputName = ""; //$NON-NLS-1$
	String defaultExtension = "mkv"; //$NON-NLS-1$

	public PlaylistEditorPanel() {
		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(bottomPanel, BorderLayout.SOUTH);

		// top panel
		topPanel.setLayout(null);
		// The top and bottom strips have no layout manager, so each child is placed by setBounds;
		// the preferred height of 60 gives BorderLayout room for those fixed bounds.
		topPanel.setPreferredSize(new Dimension(100, 60));
		bottomPanel.setPreferredSize(new Dimension(100, 60));

		JLabel label = new JLabel(
				"编辑文件直播频道节目单，您可以在表格内拖动行对节目排序。"); //$NON-NLS-1$
		topPanel.add(label);
		label.setBounds(10, 15, 400, 25);

		topPanel.add(addButton);
		addButton.setBounds(420, 30, 120, 25);
		topPanel.add(removeButton);
		removeButton.setBounds(545, 30, 95, 25);

		// center panel
		table = new ResultTable(new PlaylistTableModel());
		JScrollPane scrollPane = new JScrollPane(table);
		add(scrollPane);
		scrollPane.setBounds(10, 30, 500, 400);
		centerPanel.setLayout(new BorderLayout());
		// Adding the scroll pane to centerPanel takes it out of this panel, since a Swing
		// component has one parent; centerPanel then fills the centre slot inside a 10-pixel empty
		// border.
		centerPanel.add(scrollPane, BorderLayout.CENTER);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(centerPanel, BorderLayout.CENTER);

		// bottom panel
		bottomPanel.setLayout(null);

		JLabel stimeLabel = new JLabel("开始直播时间:"); //$NON-NLS-1$
		bottomPanel.add(stimeLabel);
		stimeLabel.setBounds(10, 5, 120, 25);

		bottomPanel.add(startTimeField);
		startTimeField.setBounds(130, 5, 100, 25);

		JLabel filler = new JLabel(""); //$NON-NLS-1$
		bottomPanel.add(filler);
		filler.setBounds(250, 5, 150, 25);

		filler = new JLabel(""); //$NON-NLS-1$
		bottomPanel.add(filler);
		filler.setBounds(410, 5, 100, 25);

		bottomPanel.add(totalTimeLabel);
		totalTimeLabel.setBounds(520, 5, 100, 25);

		bottomPanel.add(statusLabel);
		statusLabel.setBounds(10, 30, 380, 25);
		statusLabel.setForeground(Color.red);

		// event handlers
		addButton.addActionListener(new AddButtonListener(this));
		removeButton.addActionListener(new RemoveButtonListener(this));
		table.getModel().addTableModelListener(new PlaylistModelListener(this));
		table.getSelectionModel().addListSelectionListener(new PlaylistSelectionListener(this));
		table.getSelectionModel().addListSelectionListener(null);
		startTimeField.getDocument().addDocumentListener(
				new DocumentChangeListener2(this));

		// initial status
		removeButton.setEnabled(false);
	}

	final void updateStartTime() {
		// an invalid start time is passed on as empty
		String startTime = startTimeField.getText();
		// check returns null for acceptable text and an error message otherwise, which
		// getInputError also relies on.
		String syntaxError = StartTimeValidator.check(startTime);

		if (syntaxError != null) {
			startTime = ""; //$NON-NLS-1$
		}

		PlaylistTableModel model = (PlaylistTableModel) table.getModel();
		model.setStartTime(startTime);
	}

	/**
	 * The field is set before the import so that updateStartTime reads the new start time once the
	 * rows exist.
	 */
	public final void addFiles(File[] files, String startTime) {
		startTimeField.setText(startTime);
		table.importFiles(files);
		updateStartTime();
	}

	/**
	 * Reads the start time text without validating it, unlike updateStartTime, and takes the total
	 * from the label, so the total is whatever showTotalTime last wrote. The output is the row
	 * count, the total, then columns 3, 4, 1 and 2 of each row, all joined by #@# with none at the
	 * end. Two rows give 2#@#00:10:00#@#a3#@#a4#@#a1#@#a2#@#b3#@#b4#@#b1#@#b2.
	 */
	public final String exportData() {
		// calculate time
		String startTime = startTimeField.getText();
		PlaylistTableModel model = (PlaylistTableModel) table.getModel();
		String[][] timetable = model.buildTimetable(startTime);

		// export count and total time, then one entry per file
		StringBuffer buff = new StringBuffer();
		buff.append(timetable.length);
		buff.append("#@#"); //$NON-NLS-1$
		buff.append(totalTimeLabel.getText());
		buff.append("#@#"); //$NON-NLS-1$

		for (int i = 0; i < timetable.length; i++) {
			buff.append(timetable[i][3]);
			buff.append("#@#"); //$NON-NLS-1$
			buff.append(timetable[i][4]);
			buff.append("#@#"); //$NON-NLS-1$
			buff.append(timetable[i][1]);
			buff.append("#@#"); //$NON-NLS-1$
			buff.append(timetable[i][2]);

			if (i != (timetable.length - 1)) // not last one
				buff.append("#@#"); //$NON-NLS-1$
		}

		return buff.toString();
	}

	/**
	 * Checks in order: start time syntax, a non-empty table, then the model's own validation, and
	 * returns the first message found.
	 */
	public final String getInputError() {
		String s = startTimeField.getText();
		String e = StartTimeValidator.check(s);

		// syntax error
		if (e != null)
			return e;

		// at least one file
		int rowCount = table.getRowCount();

		if (rowCount == 0) // no empty list
			return "请加入一个或多个视频文件！"; //$NON-NLS-1$

		// validate
		PlaylistTableModel model = (PlaylistTableModel) table.getModel();

		return model.getValidationError();
	}

	public final void showStatus(String statusMessage) {
		statusLabel.setText(statusMessage);
	}

	// lets the user pick files and appends them to the table
	static void chooseFiles(PlaylistEditorPanel panel) {
		// The chooser is built once per panel, hides the accept-all filter and filters with a
		// PlaylistFileFilter.
		if (panel.fileChooser == null) {
			panel.fileChooser = new JFileChooser();
			panel.fileChooser.setAcceptAllFileFilterUsed(false);
			panel.fileChooser.setPreferredSize(new Dimension(600, 350));
			panel.fileChooser.setFileFilter(new PlaylistFileFilter(panel));
			panel.fileChooser.setAcceptAllFileFilterUsed(false);
		}

		if (panel.fileChooser.isMultiSelectionEnabled())
			panel.fileChooser.setMultiSelectionEnabled(false);

		if (panel.fileChooser.getFileSelectionMode() != JFileChooser.FILES_ONLY)
			panel.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		JFileChooser chooser = panel.fileChooser;
		chooser.setDialogTitle(""); //$NON-NLS-1$
		chooser.setMultiSelectionEnabled(true);

		// Opens in the directory saved by the last approved pick, when one is stored.
		String lastDir = AppConfig.getConfigValue(AppConfig.lastOpenDir);

		if (lastDir != null)
			chooser.setCurrentDirectory(new File(lastDir));

		int result = chooser.showOpenDialog(panel);
		File[] selectedFiles = chooser.getSelectedFiles();

		if (result == JFileChooser.APPROVE_OPTION && selectedFiles != null
				&& selectedFiles.length > 0) {
			// Files are imported only when the dialog was approved and returned at least one; the
			// parent directory of the first file is then stored as lastOpenDir.
			panel.table.importFiles(selectedFiles);
			panel.updateStartTime();

			// remember the directory for the next time
			String parentDir = FileSystemView.getFileSystemView()
					.getParentDirectory(selectedFiles[0]).getAbsolutePath();
			AppConfig.setConfigValue(AppConfig.lastOpenDir, parentDir, true);
		}
	}

	// removes the selected rows
	static void removeSelectedRows(PlaylistEditorPanel panel) {
		// JTable returns an empty array, not null, when no row is selected, so removeRows may
		// receive zero indices.
		int[] selectedRows = panel.table.getSelectedRows();

		if (selectedRows != null) {
			((PlaylistTableModel) panel.table.getModel()).removeRows(selectedRows);
			panel.updateStartTime();
		}
	}

	// shows the total duration as h:m:s
	static void showTotalTime(PlaylistEditorPanel panel) {
		// The total is split as seconds. For example, 3725 gives 1 hour, 2 minutes and 5 seconds,
		// shown as 01:02:05. Each part is padded to two digits, and hours above 99 keep all their
		// digits.
		int total = ((PlaylistTableModel) panel.table.getModel()).totalDuration();
		int hours = total / 3600;
		int minutes = (total - hours * 3600) / 60;
		int seconds = total - hours * 3600 - minutes * 60;

		String hoursText = Integer.toString(hours);
		if (hoursText.length() < 2)
			hoursText = "0" + hoursText; //$NON-NLS-1$

		String minutesText = Integer.toString(minutes);
		if (minutesText.length() < 2)
			minutesText = "0" + minutesText; //$NON-NLS-1$

		String secondsText = Integer.toString(seconds);
		if (secondsText.length() < 2)
			secondsText = "0" + secondsText; //$NON-NLS-1$

		panel.totalTimeLabel.setText(hoursText + ":" + minutesText + ":" + secondsText); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// clears the status message
	static void clearStatus(PlaylistEditorPanel panel) {
		// Writes only when text is present, so an already empty label is left untouched.
		if (panel.statusLabel.getText().length() > 0)
			panel.statusLabel.setText(""); //$NON-NLS-1$
	}
}
