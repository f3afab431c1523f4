package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The "live" card of the live-service window: the live configuration now captured (channel,
 * MD5, type, times, its check), the relay channels configured for it, and the messages of the
 * capture. Channels are added and edited in a DialogWindow.
 */
public class ControlPanel extends JPanel {

	private JLabel titleValue = new JLabel();
	private JLabel md5Value = new JLabel();
	private JLabel typeValue = new JLabel();
	private JLabel timeValue = new JLabel();
	private JLabel statusValue = new JLabel();
	/** Minutes of the recording; the line below it shows them as a time. */
	JTextField minutesField = new JTextField(6);
	private JLabel minutesLine = new JLabel();
	DefaultListModel channelModel = new DefaultListModel();
	JList channelList = new JList(channelModel);
	private JTextArea messageArea = new JTextArea();
	private MediaSource current;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	public ControlPanel() {
		setLayout(new BorderLayout());
		JPanel info = new JPanel(new GridLayout(0, 2));
		info.add(new JLabel("频道："));
		info.add(titleValue);
		info.add(new JLabel("MD5："));
		info.add(md5Value);
		info.add(new JLabel("采集类型："));
		info.add(typeValue);
		info.add(new JLabel("时间："));
		info.add(timeValue);
		info.add(new JLabel("状态："));
		info.add(statusValue);
		info.add(new JLabel("录制分钟："));
		JPanel minutes = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		minutes.add(minutesField);
		minutes.add(minutesLine);
		info.add(minutes);
		add(info, BorderLayout.NORTH);

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(channelList),
				new JScrollPane(messageArea));
		split.setDividerLocation(150);
		messageArea.setEditable(false);
		add(split, BorderLayout.CENTER);

		JButton editButton = new JButton("频道...");
		JButton playButton = new JButton("播放");
		JButton detailButton = new JButton("详细");
		JButton reloadButton = new JButton("刷新");
		JButton retryButton = new JButton("检查");
		JButton clearButton = new JButton("清除");
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(editButton);
		buttons.add(playButton);
		buttons.add(detailButton);
		buttons.add(reloadButton);
		buttons.add(retryButton);
		buttons.add(clearButton);
		add(buttons, BorderLayout.SOUTH);

		editButton.addActionListener(new ControlPanelActionForwarder(this));
		playButton.addActionListener(new FirstActionListener2(this));
		detailButton.addActionListener(new SecondActionListener2(this));
		reloadButton.addActionListener(new ReloadActionListener(this));
		retryButton.addActionListener(new RetryActionListener(this));
		clearButton.addActionListener(new ClearActionListener(this));
		channelList.addListSelectionListener(new SelectionListener(this));
		minutesField.getDocument().addDocumentListener(new DocumentUpdateListener2(this));
		updateInfo(App.getInstance().getCurrent());
	}

	/** A message of the capture. */
	public final void showItem(String id) {
		messageArea.append(timeFormat.format(new Date()) + "  " + id + "\n");
	}

	/** The live configuration now captured. */
	public final void updateInfo(MediaSource source) {
		current = source;
		if (source == null) {
			titleValue.setText("");
			md5Value.setText("");
			typeValue.setText("");
			timeValue.setText("");
			statusValue.setText("");
			return;
		}
		titleValue.setText(source.getPath());
		md5Value.setText(source.getMd5());
		typeValue.setText(source.getType());
		timeValue.setText(formatTime(source.getStartTime()) + " - " + formatTime(source.getFinishTime()));
		statusValue.setText(source.checkStatus());
	}

	private String formatTime(long millis) {
		return timeFormat.format(new Date(millis));
	}

	/** Plays the live channel of the configuration (else the one captured now) on this client. */
	public final void openPlayer() {
		if (current == null) {
			current = App.getInstance().getCurrent();
		}
		if (current == null || current.getMd5() == null) {
			showItem("没有直播配置。");
			return;
		}
		PlayManager manager = App.getInstance().getPlayer();
		if (manager == null) {
			showItem("播放器未就绪。");
			return;
		}
		SnsUrl url = new SnsUrl("sns://type=6;name=" + current.getPath() + ";id=" + current.getMd5()
				+ ";link=" + current.getMd5() + ";add=" + ServerConfig.localPeerId + ";len=0");
		manager.startPlay(url, manager.getSessionId() + 1, "live/" + current.getMd5(), 50, false);
	}

	/** The whole configuration, with the SNSIDs of its sources. */
	public final void displayConfidentialInfo() {
		if (current == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(current.getProperties()).append("\n");
		FileNode[] tracks = current.getTracks();
		if (tracks != null) {
			for (int i = 0; i < tracks.length; i++) {
				sb.append(tracks[i].getName()).append("  ").append(tracks[i].getPath()).append(':')
						.append(tracks[i].getSize()).append("  ").append(tracks[i].getType()).append("\n");
			}
		}
		JOptionPane.showMessageDialog(this, sb.toString(), "直播配置", JOptionPane.INFORMATION_MESSAGE);
	}

	/** The recording minutes as a time. */
	public final void updateMinutesLine() {
		String text = minutesField.getText().trim();
		try {
			int minutes = Integer.parseInt(text);
			minutesLine.setText("  " + FormatUtil.formatDuration(minutes * 60));
		} catch (NumberFormatException e) {
			minutesLine.setText(text.length() == 0 ? "" : "  ?");
		}
	}

	/** Clears the messages. */
	static void clearItems(ControlPanel panel, Object unused) {
		panel.messageArea.setText("");
	}

	/** Reads the configuration file again. */
	static void reload(ControlPanel panel) {
		if (panel.current == null || panel.current.getFile() == null) {
			return;
		}
		panel.updateInfo(new SourceConfig(panel.current.getFile()));
	}

	/** Checks the configuration again and shows the result. */
	static void retry(ControlPanel panel) {
		if (panel.current != null) {
			panel.showItem(panel.current.checkStatus());
		}
	}

	/** Shows the selected channel. */
	static void onSelectionChanged(ControlPanel panel) {
		NodeDescriptor channel = (NodeDescriptor) panel.channelList.getSelectedValue();
		if (channel != null) {
			panel.showItem(channel.getChannel() + "  " + channel.getAddress() + ":" + channel.getPort()
					+ (channel.isPush() ? "  push" : "  pull"));
		}
	}

	/** Adds a channel, or edits the selected one, in the channel dialog. */
	static void editChannel(ControlPanel panel) {
		NodeDescriptor selected = (NodeDescriptor) panel.channelList.getSelectedValue();
		NodeDescriptor channel = selected != null ? selected.clone() : new NodeDescriptor();
		if (selected == null && panel.current != null) {
			channel.setMd5(panel.current.getMd5());
			channel.setChannel(panel.current.getPath());
		}
		ArrayList md5List = new ArrayList();
		if (panel.current != null && panel.current.getMd5() != null) {
			md5List.add(panel.current.getMd5());
		}
		DialogWindow dialog = new DialogWindow((JFrame) SwingUtilities.getWindowAncestor(panel), "直播频道", true);
		dialog.contentPanel.setChannel(channel, md5List);
		AppConfig.centerWindow(dialog, dialog.getWidth(), dialog.getHeight());
		dialog.setVisible(true);
		if (!dialog.isConfirmed()) {
			return;
		}
		NodeDescriptor result = dialog.contentPanel.buildChannel();
		if (selected != null) {
			panel.channelModel.set(panel.channelModel.indexOf(selected), result);
		} else {
			panel.channelModel.addElement(result);
		}
	}
}
