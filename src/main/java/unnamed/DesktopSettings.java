package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The right-hand panel of the content distribution window: the files of the distribution task
 * selected in the task list (ClockFileTableModel: id, folder, name, size, state) and the buttons
 * that add files to it, start, pause, stop, save and show it again. The selected task tells this
 * panel of its changes through ItemContext.refresh().
 */
public final class DesktopSettings extends JPanel implements ItemContext {
	private ItemRegistry registry;
	private TaskPanel taskPanel;
	SessionStore2 task;
	private ClockFileTableModel model = new ClockFileTableModel();
	JTable table = new JTable(model);
	JButton actionButton = new JButton("开始");
	private JButton addButton = new JButton("添加文件...");
	private JButton pauseButton = new JButton("暂停");
	private JButton stopButton = new JButton("停止");
	private JButton refreshButton = new JButton("刷新");
	private JButton resetButton = new JButton("重置");
	private JButton updateButton = new JButton("保存");
	private JLabel statusLabel = new JLabel(" ");

	public DesktopSettings(ItemRegistry registry) {
		this.registry = registry;
		setLayout(new BorderLayout());
		add(statusLabel, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(actionButton);
		buttons.add(pauseButton);
		buttons.add(stopButton);
		buttons.add(refreshButton);
		buttons.add(resetButton);
		buttons.add(updateButton);
		add(buttons, BorderLayout.SOUTH);
		addButton.addActionListener(new ActionForwarder(this));
		actionButton.addActionListener(new UfStartListener(this));
		pauseButton.addActionListener(new UfPauseListener(this));
		stopButton.addActionListener(new UfStopListener(this));
		refreshButton.addActionListener(new UfRefreshListener(this));
		resetButton.addActionListener(new XqResetListener(this));
		updateButton.addActionListener(new UfUpdateListener(this));
		model.addTableModelListener(new TableChangeListener(this));
		showTask();
	}

	public final void setTaskPanel(TaskPanel taskPanel) {
		this.taskPanel = taskPanel;
	}

	/** Shows the task selected in the task list again. */
	public final void refresh() {
		task = taskPanel == null ? null : (SessionStore2) taskPanel.list.getSelectedValue();
		showTask();
	}

	private void showTask() {
		boolean selected = task != null;
		if (selected) {
			model.refreshFromMap(task);
			statusLabel.setText(task.getTitle() + "  " + model.totalSize() + " 字节");
		} else {
			statusLabel.setText(" ");
		}
		boolean running = selected && task.getMode() == 1;
		addButton.setEnabled(selected && !running);
		actionButton.setEnabled(selected && !running && table.getRowCount() > 0);
		pauseButton.setEnabled(running);
		stopButton.setEnabled(running);
		refreshButton.setEnabled(selected);
		resetButton.setEnabled(selected && !running);
		updateButton.setEnabled(selected);
	}

	private void showMessage(String message) {
		if (message != null)
			statusLabel.setText(message);
	}

	/** Saves the task. */
	final void update() {
		if (task == null)
			return;
		task.flush();
		refresh();
	}

	/** Adds the files chosen by the user to the task. */
	static void handleAction(DesktopSettings owner) {
		if (owner.task == null)
			return;
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION)
			return;
		File[] files = chooser.getSelectedFiles();
		if (files != null && files.length > 0)
			owner.task.addFiles(files);
		owner.refresh();
	}

	static void start(DesktopSettings owner) {
		if (owner.task == null)
			return;
		owner.showMessage(owner.registry.startTask(owner.task));
		owner.refresh();
	}

	/**
	 * The sender has no pause of its own: pausing stops sending and keeps the task's files and
	 * the answers so far; start sends again.
	 */
	static void pause(DesktopSettings owner) {
		stop(owner);
	}

	static void stop(DesktopSettings owner) {
		if (owner.task == null)
			return;
		owner.showMessage(owner.registry.stopTask(owner.task));
		owner.refresh();
	}

	/** The "保存" button: saves the task. */
	static void save(DesktopSettings owner) {
		owner.update();
	}

	static void refresh(DesktopSettings owner) {
		owner.registry.reload();
		owner.refresh();
	}

	/** Takes all files out of the stopped task. */
	static void reset(DesktopSettings owner) {
		if (owner.task == null || owner.task.getMode() == 1)
			return;
		owner.task.removeFiles((File[]) owner.task.getDefaults().keySet().toArray(new File[0]));
		owner.refresh();
	}
}
