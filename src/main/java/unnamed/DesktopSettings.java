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
import javax.swing.JTextField;

/**
 * The right-hand panel of the content distribution window: the files of the distribution task
 * selected in the task list (ClockFileTableModel: id, folder, name, size, state) and the buttons
 * that add files to it, start, pause, stop, save and show it again. The selected task tells this
 * panel of its changes through ItemContext.refresh(). While no task is selected it shows a new
 * task, which is named in the name field and joins the list when saved; destinations chosen in
 * the DestinationPanel join the task shown.
 */
public final class DesktopSettings extends JPanel implements ItemContext, DestinationListener {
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
	/** The task shown while none in the list is selected; it joins the list when saved. */
	private ContentTask newTask;
	JTextField nameField = new JTextField(16);
	ProgressPanel2 messageBar = new ProgressPanel2();
	private DistributeContext context = new DistributeContext(messageBar);

	public DesktopSettings(ItemRegistry registry) {
		this.registry = registry;
		setLayout(new BorderLayout());
		JPanel north = new JPanel(new BorderLayout());
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel("任务名："));
		namePanel.add(nameField);
		north.add(namePanel, BorderLayout.NORTH);
		north.add(new DestinationPanel(this, context), BorderLayout.CENTER);
		north.add(statusLabel, BorderLayout.SOUTH);
		add(north, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(addButton);
		buttons.add(actionButton);
		buttons.add(pauseButton);
		buttons.add(stopButton);
		buttons.add(refreshButton);
		buttons.add(resetButton);
		buttons.add(updateButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.CENTER);
		south.add(messageBar, BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
		addButton.addActionListener(new ActionForwarder(this));
		actionButton.addActionListener(new UfStartListener(this));
		pauseButton.addActionListener(new UfPauseListener(this));
		stopButton.addActionListener(new UfStopListener(this));
		refreshButton.addActionListener(new UfRefreshListener(this));
		resetButton.addActionListener(new XqResetListener(this));
		updateButton.addActionListener(new UfUpdateListener(this));
		model.addTableModelListener(new TableChangeListener(this));
		table.setDefaultRenderer(Long.class, new FileSizeCellRenderer());
		table.setDefaultRenderer(Integer.class, new ProgressCellRenderer2(1));
		refresh();
	}

	public final void setTaskPanel(TaskPanel taskPanel) {
		this.taskPanel = taskPanel;
	}

	/** Shows the task selected in the task list again, or the new task when none is selected. */
	public final void refresh() {
		task = taskPanel == null ? null : (SessionStore2) taskPanel.list.getSelectedValue();
		if (task == null) {
			if (newTask == null) {
				newTask = new ContentTask(null);
				newTask.addListener(this);
			}
			task = newTask;
		}
		context.setCurrentTask(task);
		showTask();
	}

	/** True when the task shown is in the task list, i.e. it has been saved. */
	private boolean isListed() {
		return task != null && task.getRootPath() != null && registry.find(task.getRootPath()) == task;
	}

	private void showTask() {
		boolean selected = task != null;
		boolean listed = isListed();
		// the new task shown after a listed one starts with an empty name
		if (listed || !nameField.isEditable())
			nameField.setText(listed ? task.getTitle() : "");
		nameField.setEditable(!listed);
		if (selected) {
			model.refreshFromMap(task);
			int destinations = task.getEntries() == null ? 0 : task.getEntries().size();
			statusLabel.setText((listed ? task.getTitle() : "新任务") + "  " + model.totalSize() + " 字节  目的地 " + destinations + " 个");
			String label = task.getLabel();
			if (label != null && label.length() > 0)
				messageBar.showMessage(label);
		} else {
			statusLabel.setText(" ");
		}
		boolean running = selected && task.getMode() == 1;
		addButton.setEnabled(selected && !running);
		actionButton.setEnabled(listed && !running && table.getRowCount() > 0);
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

	/** Saves the task; the new task is named from the name field and joins the task list. */
	final void update() {
		if (task == null)
			return;
		if (task == newTask) {
			String name = nameField.getText().trim();
			if (name.length() == 0) {
				messageBar.showMessage("请输入任务名！");
				return;
			}
			if (registry.find(name) != null) {
				messageBar.showMessage("任务“" + name + "”已经存在！");
				return;
			}
			newTask.setName(name);
			newTask = null;
			registry.add(task);
			task.flush();
			if (taskPanel != null)
				taskPanel.selectValue(task);
		} else {
			task.flush();
		}
		refresh();
	}

	/** A destination chosen in the DestinationPanel joins the task. */
	public final void destinationSelected(ServerAddress address) {
		if (task != null && address != null)
			task.addValues(address.getSnsId(), address.toArray());
		refresh();
	}

	public final void destinationModified(ServerAddress address) {
		destinationSelected(address);
	}

	public final void destinationRemoved(ServerAddress address) {
		if (task != null && address != null)
			task.removeValues(address.getSnsId(), null);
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
