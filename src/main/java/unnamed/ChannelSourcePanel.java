/*
 * Swing form for one channel's source settings: name, MD5 code, address, port, SNSID, push or pull
 * mode, and a list of selected sync sources held as FileNode entries. setChannel must be called
 * first, because it supplies the NodeDescriptor and the MD5 list that validateInput and
 * buildChannel rely on. The NodeVisitor callbacks and the remove button change only the list
 * model. buildChannel copies the form back into that same descriptor and returns it. Status
 * messages from validation appear in the red label at the bottom.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class ChannelSourcePanel extends JPanel implements NodeVisitor
{
	/**
	 * Package-private so the listener classes can reach it; it starts disabled and clicking it
	 * runs SyncButtonListener.
	 */
	JButton moveSourceButton = new JButton("移走同步源");

	/**
	 * Its model is always a DefaultListModel of FileNode values; the methods below cast to it
	 * without checking.
	 */
	JList sourceList;

	private JLabel statusLabel = new JLabel();

	private String md5Value = null;

	private String channelName;

	private JTextField nameField = new JTextField();

	private JTextField md5Field = new JTextField();

	private JTextField snsidField = new JTextField();

	private SyncSourcePanel transferPanel;

	/**
	 * Set by setChannel and mutated in place by buildChannel; it is null until setChannel runs.
	 */
	private NodeDescriptor channelInfo;

	/**
	 * MD5 values used by validateInput to reject duplicates through an exact contains match
	 * against the lowercased input.
	 */
	private ArrayList md5List;

	private JRadioButton pushButton = new JRadioButton("推");

	private JRadioButton pullButton = new JRadioButton("拉");

	private JTextField addressField = new JTextField();

	private JTextField portField = new JTextField();

	public ChannelSourcePanel()
	{
		setLayout(new BorderLayout(0, 10));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel panel = new JPanel();
		// With a null layout every child is placed by setBounds, so the preferred size set below
		// is what gives this block its 260-pixel height in the North slot.
		panel.setLayout(null);
		panel.setBorder(BorderFactory.createTitledBorder("数据源信息"));

		JLabel label = new JLabel("频道名称：");
		panel.add(label);
		label.setBounds(10, 25, 110, 25);
		panel.add(nameField);
		nameField.setBounds(120, 25, 430, 25);

		JLabel label1 = new JLabel("频道MD5码:");
		panel.add(label1);
		label1.setBounds(10, 60, 100, 25);
		panel.add(md5Field);
		md5Field.setBounds(120, 60, 430, 25);

		JLabel tip = new JLabel("例如: md5:e2fc714c4727ee9395f324cd2e7f332c");
		panel.add(tip);
		tip.setBounds(120, 90, 320, 25);

		JLabel label7;
		(label7 = new JLabel("地址：")).setBounds(10, 125, 50, 25);
		panel.add(label7);
		panel.add(addressField);
		addressField.setBounds(120, 125, 200, 25);

		JLabel label8;
		(label8 = new JLabel("端口：")).setBounds(350, 125, 50, 25);
		panel.add(label8);
		panel.add(portField);
		portField.setBounds(410, 125, 100, 25);

		JLabel label4;
		(label4 = new JLabel("数据源SNSID：")).setBounds(10, 160, 100, 25);
		panel.add(label4);
		panel.add(snsidField);
		snsidField.setBounds(120, 160, 430, 25);

		JLabel tip1 = new JLabel(
				"例如: 166C3AC8773A479AB669E4081BE6FE10318FDBAD7E054D33A5B89CC46089359575");
		panel.add(tip1);
		tip1.setBounds(120, 190, 470, 25);
		tip1.setFont(AppConfig.fontPlain12);

		JLabel label6 = new JLabel("数据传输方式:");
		panel.add(label6);
		label6.setBounds(10, 225, 100, 25);

		ButtonGroup buttongroup = new ButtonGroup();
		buttongroup.add(pushButton);
		buttongroup.add(pullButton);
		panel.add(pushButton);
		panel.add(pullButton);
		pushButton.setBounds(120, 225, 100, 25);
		pullButton.setBounds(230, 225, 100, 25);

		pushButton.setSelected(true);
		add(panel, "North");
		panel.setPreferredSize(new Dimension(100, 260));
        
		JPanel panel1;
		(panel1 = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory
				.createTitledBorder("转发直播数据到同步源"));
		// The sync source panel is handed this panel, which implements NodeVisitor.
		transferPanel = new SyncSourcePanel(this);
		panel1.add(transferPanel, "North");
		transferPanel.setPreferredSize(new Dimension(50, 30));

		JPanel panel2;
		(panel2 = new JPanel()).setLayout(null);
		panel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

		JLabel label2;
		(label2 = new JLabel("选择的同步源:")).setBounds(10, 5, 200, 20);
		panel2.add(label2);

		sourceList = new JList(new DefaultListModel());
		JScrollPane scrollPane;
		(scrollPane = new JScrollPane(sourceList)).setBounds(10, 30, 420, 170);
		panel2.add(scrollPane);
		panel2.add(moveSourceButton);
		moveSourceButton.setBounds(440, 30, 110, 25);
		panel1.add(panel2, "Center");

		add(panel1, "Center");

		// The panel2 variable is reused here for the status strip in the South slot.
		panel2 = new JPanel();
		panel2.setLayout(null);
		panel2.add(statusLabel);
		statusLabel.setBounds(10, 0, 300, 20);

		statusLabel.setForeground(Color.red);
		add(panel2, "South");

		panel2.setPreferredSize(new Dimension(50, 20));

		moveSourceButton.addActionListener(new SyncButtonListener(this));
		sourceList.getSelectionModel().addListSelectionListener(
				new SelectionHandler2(this));

		moveSourceButton.setEnabled(false);
	}

	/**
	 * Copies each descriptor field into the form, shows the port as a decimal string, and appends
	 * any entries to the list model; null or empty entries leave the list as it is.
	 */
	protected final void setChannel(NodeDescriptor channel, ArrayList md5List)
	{
		channelInfo = channel;
		md5Field.setText(channel.getMd5());
		nameField.setText(channel.getChannel());
		snsidField.setText(channel.getSnsid());
		this.md5List = md5List;

		addressField.setText(channel.getAddress());
		portField.setText((new StringBuilder()).append(channel.getPort())
				.toString());
		// Both buttons are set explicitly so the pair matches isPush whichever value it has.
		pushButton.setSelected(channel.isPush());
		pullButton.setSelected(!channel.isPush());

		FileNode mappings[];
		if((mappings = channel.getEntries())!=null&&mappings.length>0)
		{
			DefaultListModel sourceModel = (DefaultListModel)sourceList
					.getModel();
			for(int i = 0; i < mappings.length; i++)
				sourceModel.addElement(mappings[i]);
		}
	}

	/**
	 * Adds the source only when no equal element is already listed, so repeated notifications do
	 * not duplicate it.
	 */
	@Override
    public final void accept(FileNode source)
	{
		DefaultListModel sourceModel;
		if(!(sourceModel = (DefaultListModel)sourceList.getModel()).contains(source))
			sourceModel.addElement(source);
	}

	/**
	 * Replaces oldNote with newNote, which goes to the end of the list; when oldNote is absent
	 * nothing is added.
	 */
	@Override
	public final void merge(FileNode oldNote, FileNode newNote)
	{
		DefaultListModel sourceModel;
		if((sourceModel = (DefaultListModel)sourceList.getModel()).contains(oldNote))
		{
			sourceModel.removeElement(oldNote);
			sourceModel.addElement(newNote);
		}
	}

	@Override
    public final void remove(FileNode source)
	{
		DefaultListModel sourceModel;
		if(!(sourceModel = (DefaultListModel)sourceList.getModel()).contains(source))
			return;
		sourceModel.removeElement(source);
	}

	/**
	 * Gathers the list in display order, trims the text fields, lowercases the MD5 and uppercases
	 * the SNSID. If the port text does not parse, for example "87a", the descriptor keeps its
	 * previous port.
	 */
	public final NodeDescriptor buildChannel()
	{
		DefaultListModel sourceModel = (DefaultListModel)sourceList.getModel();
		FileNode sources[] = new FileNode[sourceModel.size()];

		for(int i = 0; i < sourceModel.size(); i++)
			sources[i] = (FileNode)sourceModel.getElementAt(i);

		channelInfo.setEntries(sources);
		channelInfo.setChannel(nameField.getText().trim());
		channelInfo.setMd5(md5Field.getText().trim().toLowerCase());
		channelInfo.setSnsid(snsidField.getText().trim().toUpperCase());
		channelInfo.setPush(pushButton.isSelected());

		channelInfo.setAddress(addressField.getText().trim());

		String s = portField.getText().trim();
		try
		{
			int port = Integer.parseInt(s);
			channelInfo.setPort(port);
		}
		catch(Exception ex)
		{
		}

		return channelInfo;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, putting its message in
	 * statusLabel. Unparsable port text leaves i at 0, so it falls to the range message.
	 */
	public final boolean validateInput()
	{
		channelName = nameField.getText().trim();
		md5Value = md5Field.getText().trim().toLowerCase();
		String s = addressField.getText().trim();
		String s1 = portField.getText().trim();
		int i = 0;
		try
		{
			i = Integer.parseInt(s1);
		}
		catch(Exception exception)
		{
		}

		if(channelName.length()==0)
		{
			statusLabel.setText("请输入频道名称！");
			return false;
		}
		if(md5Value.length()==0)
		{
			statusLabel.setText("请输入频道MD5码！");
			return false;
		}
		// The length must be exactly 36, as in the tip's example: the 4-character "md5:" prefix
		// plus 32 hex digits.
		if(md5Value.length()!=36)
		{
			statusLabel.setText("输入的频道MD5码不正确！");
			return false;
		}

		// 66 characters, the length of the example shown in the tip below the field.
		if(snsidField.getText().trim().length()==0
				||snsidField.getText().trim().length()!=66)
		{
			statusLabel.setText("请输入正确的SNSID！");
			return false;
		}

		if(md5List.contains(md5Value))
		{
			statusLabel.setText("输入的频道MD5码重复！");
			return false;
		}
		else if(s==null||!IpValidator.isValid(s))
		{
			statusLabel.setText("IP地址不对！");
			return false;
		}
		else if(i>=8701&&i<=8900)
			return true;
		else
		{
			statusLabel.setText("端口号应在8701-8900之间");
			return false;
		}
	}

	// 从列表中移走选中的同步源
	static void removeSelectedSources(ChannelSourcePanel panel)
	{
		// Each selected value is removed by equality, so an entry is removed even when the
		// selection lists it only once.
		Object selected[];
		if((selected = panel.sourceList.getSelectedValues())!=null&&selected.length!=0)
		{
			DefaultListModel sourceModel = (DefaultListModel)panel.sourceList.getModel();
			for(int i = 0; i < selected.length; i++)
				sourceModel.removeElement(selected[i]);
		}
	}
}
