package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 创建频道面板
 */
public final class CreateChannelPanel extends JPanel {

	/** 频道名称输入字段 */
	private JTextField channelField = new JTextField(AppConfig.getResource("cms.iptv.mp.channel"));
	/** 频道标签地址输入字段 */
	private JTextField tagField = new JTextField("");
	/** 首页地址输入字段 */
	private JTextField homeField = new JTextField("");
	
	/**
	 * 组织创建界面
	 */
	public CreateChannelPanel() {
		// Absolute positioning; each child is placed with setBounds.
		setLayout(null);

		JLabel label2 = new JLabel(AppConfig.getResource("cms.iptv.mp.createtitle"));
		add(label2);
		label2.setBounds(10, 10, 300, 20);
		label2.setFont(AppConfig.fontBold14);
		// 第一部分：频道名称
		final JLabel label3 = new JLabel(AppConfig.getResource("cms.iptv.mp.name"));
		add(label3);
		label3.setBounds(20, 40, 130, 20);
		add(channelField);
		channelField.setBounds(150, 40, 400, 25);

		// 第二部分：频道标签
		final JLabel label4 = new JLabel(AppConfig.getResource("cms.iptv.mp.tag"));
		add(label4);
		label4.setBounds(20, 70, 130, 20);
		add(tagField);
		tagField.setBounds(150, 70, 400, 25);
	
		// 第三部分：首页地址
		final JLabel label5 = new JLabel(AppConfig.getResource("cms.iptv.mp.home"));
		add(label5);
		label5.setBounds(20, 100, 130, 20);
		add(homeField);
		homeField.setBounds(150, 100, 400, 25);
	
		// 第四部分：提示信息
		JLabel label6 = new JLabel(AppConfig.getResource("cms.iptv.mp.down"));
		add(label6);
		label6.setBounds(120, 140, 480, 20);
		// label6 is reused for four labels; each earlier instance stays added to the panel.
		label6 = new JLabel("http://www.abcd.com/log.gif。");
		add(label6);
		label6.setBounds(120, 160, 400, 20);
		label6 = new JLabel(AppConfig.getResource("cms.iptv.mp.net"));
		add(label6);
		label6.setBounds(120, 190, 400, 20);
		label6 = new JLabel("http://www.abcd.com/");
		add(label6);
		label6.setBounds(120, 210, 400, 20);
	}
	
	/**
	 * 组织输入的相关信息
	 * 
	 * @return 字符串，其格式可以参考内容区块的配置文件。
	 */
	public final String buildOutput() {
		// Output is blockStart, the channel name on its own line, then home and image tags only
		// when those fields are not blank.
		final StringBuffer sb = new StringBuffer();
		// 创建标记
		sb.append(ContentBlockParser.blockStart);
		// 标题
		sb.append(channelField.getText().trim() + "\n");
		// 首页地址（如果有的话）
		if (homeField.getText().trim().length() > 0) {
			sb.append(ContentBlockParser.homeStart);
			sb.append(homeField.getText().trim());
			sb.append(ContentBlockParser.homeEnd + "\n");
		}
		// 频道标签地址（如果有的话）
		if (tagField.getText().trim().length() > 0) {
			// The tag address is written under the image tags, which fillFields reads back through
			// getImageUrl.
			sb.append(ContentBlockParser.imageStart);
			sb.append(tagField.getText().trim());
			sb.append(ContentBlockParser.imageEnd + "\n");
		}
		return sb.toString();
	}
	
	/**
	 * 返回频道名称
	 * 
	 * @return String
	 */
	public final String getChannelName() {
		return channelField.getText().trim();
	}

	/**
	 * 根据加载到的区块配置信息，设置编辑面板中各个字段的内容，
	 * 以显示配置文件的内容。
	 * 
	 * @param r ContentBlockParser，区块配置信息
	 */
	public final void fillFields(ContentBlockParser r) {
		if (r == null) {
			return;
		}
		final ContentBlockParser ur = r;
		final CreateChannelPanel cp = this;
		
		// 获取标题
		final String header = ur.getHeader();
		// A null header keeps the channel field's current text, while home and tag fields are
		// always overwritten.
		if (header != null) {
			cp.channelField.setText(header);
		}
		
		// 获取首页地址
		cp.homeField.setText(ur.getHomeUrl());
		
		// 获取频道标签地址
		cp.tagField.setText(ur.getImageUrl());
	}

	/**
	 * 判断名称是否已经正确输入
	 * 
	 * @return boolean
	 */
	protected final boolean validateName() {
		// A name of only spaces counts as empty.
		if (channelField.getText().trim().length() == 0) {
			UiManager.getInstance().getPlatform().showMessage(this, AppConfig.getResource("cms.iptv.mp.info.name"), AppConfig.title, 1);
			return false;
		}
		return true;
	}
}
