package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 指定SNS/点播地址编辑面板
 */
public final class AppointAddPanel extends JPanel {

	/** 第一个选择按钮 */
	private JCheckBox appointCheck = new JCheckBox(AppConfig.getResource("cms.iptv.mp2.appointadd"));
	/** 第二个选择按钮 */
	private JCheckBox downloadCheck = new JCheckBox(AppConfig.getResource("cms.iptv.mp2.downadd"));
	/** 第三个选择按钮 */
	private JCheckBox localCheck = new JCheckBox(AppConfig.getResource("cms.iptv.mp2.localadd"));
	/** 显示或编辑第一个选择按钮的值 */
	private JTextArea addressArea = new JTextArea("");
	/** 第二个选择按钮的值 */
	private JTextField linkField = new JTextField("");
	
	
	/**
	 * 创建地址编辑面板
	 */
	public AppointAddPanel() {
		setLayout(null);

		// 第一部分
		add(appointCheck);
		appointCheck.setBounds(20, 10, 150, 25);
		addressArea.setWrapStyleWord(true);
		addressArea.setLineWrap(true);
		JScrollPane jScrollPane1 = new JScrollPane(addressArea);
		add(jScrollPane1);
		jScrollPane1.setBounds(40, 40, 570, 140);
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		// 第二部分
		add(downloadCheck);
		downloadCheck.setBounds(20, 190, 170, 25);
		add(linkField);
		linkField.setBounds(190, 190, 420, 25);
		
		// 第三部分
		add(localCheck);
		localCheck.setBounds(20, 225, 250, 25);
		
		// 建立联系
		ButtonGroup bg = new ButtonGroup();
		bg.add(appointCheck);
		bg.add(downloadCheck);
		bg.add(localCheck);
		localCheck.setSelected(true);

		// 帮助文件
		JTextArea helpField = new JTextArea();
		helpField.setBorder(null);
		helpField.setEditable(false);
		helpField.setBackground(getBackground());
		helpField.setLineWrap(true);
		helpField.setText(AppConfig.getResource("cms.iptv.mp2.appintaddexplain"));
		add(helpField);
		helpField.setBounds(40, 270, 550, 170);
	}
	
	/**
	 * 根据指定记录中的地址信息填写本面板
	 * 
	 * @param record ContentBlockParser
	 */
	public final void loadFromRecord(ContentBlockParser record) {
		if (record == null) {
			return;
		}
		String[] items = record.getContents();
		if (items == null || items.length == 0) {
			return;
		}
		// 取第一个记录中的SNS URL
		String snsUrl = items[0];
		// 获取内容
		String content = ContentBlockParser.extractTag(snsUrl, ContentBlockParser.playStart, ContentBlockParser.playEnd);
		// Play content that is missing or shorter than 10 characters after trimming leaves the
		// fields as they are.
		if (content == null || content.trim().length() < 10) {
			return;
		}
		// SnsUrl parses the whole item, not just the extracted play content.
		SnsUrl sns = new SnsUrl(snsUrl);
		// 检查SNS URL是否有效
		if (!sns.isValid()) {
			return;
		}
		// 取得SNS URL的信息
		int urlType = sns.getType();
		FileRecord file = sns.getItem();
		String[] addItems = sns.getAddItems();
		if (addItems == null) {
			addItems = new String[0];
		}
		int longTime = sns.getDuration();
		Object[] values = new Object[] {Integer.toString(urlType), file, 
				addItems, Integer.toString(longTime)};
		if (values == null) {
			return;
		}
		if (values.length == 1) {
			linkField.setText(values[0].toString());
		}
		else {
			// values[2] holds addItems, which is an empty array rather than null here.
			String[] add = (String[]) values[2];
			String s = "";
			// Addresses are trimmed and joined with ",\n" and the last separator is cut; {"a", " b
			// "} becomes "a,\nb", shown as "A,\nB".
			for (int j = 0; j < add.length; j++) {
				s += add[j].trim() + ",\n";
			}
			if (s.length() > 0) {
				s = s.substring(0, s.length() - 2);
			}
			
			// 规整化字符串
            s = s.toUpperCase();
            // 输出到文本框
            addressArea.setText(s);
		}
	}

	/**
	 * 根据输入组织相关信息
	 * 
	 * @return String
	 */
	public final String buildValue() {
		String text = "";
		// 判断选择那个按钮
		if (appointCheck.isSelected()) {
			// 指定地址
			text = "add=" + addressArea.getText().trim();
		}
		else if (downloadCheck.isSelected()) {
			// 下载地址
			text = "link=" + linkField.getText().trim();
		}
		else if (localCheck.isSelected()) {
			// 本地地址
			text = "add=" + ServerConfig.localPeerId;
			// Every "uuid-" in the local id is removed, not only a leading one.
			text = text.replaceAll("uuid-", "");
		}
		// All newlines are removed, so "add=A,\nB" is returned as "add=A,B".
		return text.replaceAll("\n", "");
	}
}
