package unnamed;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * 可编辑的播放列表
 */
public final class PlaylistPanel extends JPanel {

	private JButton addFileButton = new JButton(AppConfig.getResource("cms.iptv.mp3.addfile"));
	private FileCacheStore host ;
	/**
	 * Renumbering, moving and collectText all read item order from this layout's components list,
	 * so listPanel must keep a VerticalStackLayout and hold only IptvEditPanel children.
	 */
	JPanel listPanel = new JPanel(new VerticalStackLayout(5));
	Label messageLabel = new Label();
	
	/** 素材所在路径 */
	String sourcePath = null;
	/** 消息显示定时器 */
	Timer stopPlayerTimer;

	/**
	 * The panel has no layout manager, so every child is placed by setBounds.
	 */
	public PlaylistPanel(FileCacheStore host) {
		this.host = host;
		setLayout(null);

		add(addFileButton);
		addFileButton.setBounds(10, 10, 150, 25);
		add(messageLabel);
		messageLabel.setBounds(200, 10, 350, 25);
		messageLabel.setForeground(Color.red);
		messageLabel.setVisible(false);
		addFileButton.addActionListener(new AddFilesActionListener(this));

		JScrollPane jScrollPane1 = new JScrollPane(listPanel);
		add(jScrollPane1);
		jScrollPane1.setBounds(10, 40, 610, 410);
		jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * 删除播放项目
	 * 
	 * @param panel IptvEditPanel 播放项编辑面板
	 */
	public final void removeItem(IptvEditPanel panel) {
		listPanel.remove(panel);
		// 重新计算序号
		renumberItems();
		// 有时侯需要清理一下背景（其中的控件可能被删除）
		listPanel.validate();
		listPanel.revalidate();
		listPanel.repaint();
	}

	/**
	 * Labels are 1-based, so the first item shows "1", matching the number loadRecords passes to
	 * each new panel.
	 */
	private void renumberItems() {
		// 重新计算序号
		Vector v = ((VerticalStackLayout)listPanel.getLayout()).components;
		for (int i = 0; i < v.size(); i++) {
			IptvEditPanel item = (IptvEditPanel) v.elementAt(i);
			final int index = i + 1;
			item.typeLabel.setText(index + "");
			item.repaint();
		}
	}
	
	/**
	 * 播放向前移一个位置
	 * 
	 * @param panel IptvEditPanel 播放项编辑面板 
	 */
	public final void revealItem(IptvEditPanel panel) {
		// moveUp returns -1 when the item is already first; otherwise the new index is used to
		// scroll.
		VerticalStackLayout vsl = (VerticalStackLayout) listPanel.getLayout();
		int index = vsl.moveUp(panel);
		if (index == -1) {
			// 已经到了顶部
			return;
		}
		// 在JScrollPane中滚动到指定位置
		scrollToIndex(panel.getPreferredSize().height, index);
	}

	/**
	 * 播放向后移一个位置
	 * 
	 * @param panel IptvEditPanel 播放项编辑面板 
	 */
	public final void revealItemEnd(IptvEditPanel panel) {
		// moveDown returns -1 when the item is already last.
		VerticalStackLayout vsl = (VerticalStackLayout) listPanel.getLayout();
		int index = vsl.moveDown(panel);
		if (index == -1) {
			// 已经到了底部
			return;
		}
		// 在JScrollPane中滚动到指定位置
		scrollToIndex(panel.getPreferredSize().height, index);
	}

	/**
	 * 在JScrollPane中滚动到指定位置
	 * @param itemHeight int 每个播放项的高度
	 * @param index int
	 */
	private void scrollToIndex(int itemHeight, int index) {
		// listPanel's parent is the viewport and the viewport's parent is the scroll pane, so this
		// cast holds only while listPanel stays the scroll pane's view.
		JScrollPane jScrollPane1 = (JScrollPane) listPanel.getParent().getParent();
		JViewport port = jScrollPane1.getViewport();
		// The view offset is the moved item's height times its new index; with 80-pixel items and
		// index 3 the view starts at y 240, assuming all items are equally tall.
		port.setViewPosition(new Point(0, itemHeight * index));
		renumberItems();
		listPanel.validate();
		listPanel.revalidate();
		listPanel.repaint();
	}

	/**
	 * 添加文件到播放列表
	 */
	public final void addFiles() {
		// 向播放列表中添加文件
		Frame frame = (Frame) SwingUtilities.getWindowAncestor(this);
		ButtonPanel tf = new ButtonPanel(frame, AppConfig.getResource("cms.iptv.mp3.selectfile"), true, 1, host);
		AppConfig.centerWindow(tf, tf.getWidth(), tf.getHeight());
		tf.setVisible(true);
		// The selection is read as soon as setVisible returns; null ends here with the list
		// unchanged.
		String[][] files = tf.getSelectedFiles();
		if (files == null) {
			return;
		}
		
		// 循环处理每个文件
		MediaFileScanner task = new MediaFileScanner(this, files);
		MessageDialog2 d = new MessageDialog2((JFrame)SwingUtilities.getWindowAncestor(this), task,
				AppConfig.title,  AppConfig.getResource("com.iptv.indexguid.info"), 230, 70);
		d.setVisible(true);
		// items and failedCount are read only after the progress dialog returns, since the scanner
		// fills them.
		Vector v = task.items;
		int failed = task.failedCount;
		
        for (int i = 0; i < v.size(); i++) {
           	listPanel.add((IptvEditPanel)v.elementAt(i));
        }
        
        // 如果有非视频文件，提示用户
        if (failed > 0) {
			messageLabel.setText("有" + failed + "个文件并不是影视文件，不能创建SNSURL！");
			// A Swing Timer repeats every 5 seconds unless its listener stops it, and each call
			// with failures starts a new one.
			stopPlayerTimer = new Timer(5000, new StopPlaybackListener(this));
			stopPlayerTimer.start();
			messageLabel.setVisible(true);
        }
        
		listPanel.validate();
		listPanel.revalidate();
		listPanel.repaint();
		// 将JScrollPane中显示的内容滚动到最后
		JScrollPane jScrollPane1 = (JScrollPane) listPanel.getParent().getParent();
		// The Robot sends Ctrl+End to whatever holds focus, so the scroll pane must take focus
		// first; if Robot can't be created, only a stack trace is printed and the added items
		// stay.
		jScrollPane1.requestFocus();
		try {
			final Robot rb = new Robot();
			rb.keyPress(KeyEvent.VK_CONTROL);
			rb.keyPress(KeyEvent.VK_END);
			rb.keyRelease(KeyEvent.VK_CONTROL);
			rb.keyRelease(KeyEvent.VK_END);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置播放列表或素材的路径
	 * 
	 * @param path String
	 */
	public final void setSourcePath(String path) {
		this.sourcePath = path;
	}

	/**
	 * 从记录中读取播放列表或创建素材的目录信息，放入编辑面板
	 * 
	 * @param record ContentBlockParser
	 */
	public final void loadRecords(ContentBlockParser record) {
		if (record == null) {
			return;
		}
		// 获取记录中的目录信息
		String[] items = record.getContents();
		// A null or empty record leaves the current items in place; only a non-empty one clears
		// the list.
		if (items == null || items.length == 0) {
			return;
		}
		// 清空原有的播放项目
		listPanel.removeAll();
		// 添加文件
		for (int i = 0; i < items.length; i++) {
			// 3.1 提取每个播放项目的信息
			String content = items[i];
			String imageUrl = ContentBlockParser.extractTag(content, ContentBlockParser.imageStart, ContentBlockParser.imageEnd);
			String name = ContentBlockParser.extractTag(content, ContentBlockParser.nameStart, ContentBlockParser.nameEnd);
			String desc = ContentBlockParser.extractTag(content, ContentBlockParser.descStart, ContentBlockParser.descEnd);
			String type = ContentBlockParser.extractTag(content, ContentBlockParser.typeStart, ContentBlockParser.typeEnd);
			String play = ContentBlockParser.extractTag(content, ContentBlockParser.playStart, ContentBlockParser.playEnd);
			String detail = ContentBlockParser.extractTag(content, ContentBlockParser.linkStart, ContentBlockParser.linkEnd);

			// 3.2 创建并初始化文件编辑面板
			IptvEditPanel panel = new IptvEditPanel(i + 1);
			panel.setTypeText(type);
			panel.setNameText(name);
			panel.setDescText(desc);
			panel.setDetailText(detail);
			panel.setPlayText(play);
			panel.setImageText(imageUrl);

			// 3.3 将完成的Panel添加到程序中
			listPanel.add(panel);
		}
		repaint();
	}

	/**
	 * 收集作者的输入，组装成文本并返回
	 * 
	 * @return String
	 */
	public final String collectText() {
		// Each item becomes one block from contentStart to contentEnd with trimmed field values
		// and a blank line after it; an empty list gives "".
		final StringBuffer result = new StringBuffer();
		
        VerticalStackLayout vsl = (VerticalStackLayout) listPanel.getLayout();
		Vector v = vsl.components;
		final int count = v.size();
		for (int i = 0; i < count; i++) {
			IptvEditPanel panel = (IptvEditPanel) v.elementAt(i);
			StringBuffer sb = new StringBuffer();
			
			// 5.1 构造文件开头
			sb.append(ContentBlockParser.contentStart + "\n");

			// 5.2 名称
			sb.append(ContentBlockParser.nameStart);
			sb.append(panel.nameField.getText().trim());
			sb.append(ContentBlockParser.nameEnd + "\n");

			// 5.3 说明文
			sb.append(ContentBlockParser.descStart);
			sb.append(panel.descField.getText().trim());
			sb.append(ContentBlockParser.descEnd + "\n");

			// 5.4 类型
			sb.append(ContentBlockParser.typeStart);
			sb.append(panel.typeField.getText().trim());
			sb.append(ContentBlockParser.typeEnd + "\n");
			
			// 5.5 地址
			sb.append(ContentBlockParser.imageStart);
			sb.append(panel.imageField.getText().trim());
			sb.append(ContentBlockParser.imageEnd + "\n");
			
			// 5.6 详细地址
			sb.append(ContentBlockParser.linkStart);
			sb.append(panel.detailField.getText().trim());
			sb.append(ContentBlockParser.linkEnd + "\n");
			
			// 5.7 播放器说明
			sb.append(ContentBlockParser.playStart);
			sb.append(panel.playArea.getText().trim());
			sb.append(ContentBlockParser.playEnd + "\n");

			// 5.8 构造文件结尾
			sb.append(ContentBlockParser.contentEnd + "\n");
			
			result.append(sb.toString());
			result.append("\n");
		}

		return result.toString();
	}

	/**
	 * 判断是否已添加播放项目
	 * 
	 * @return boolean
	 */
	protected final boolean isValidInput() {
        VerticalStackLayout vsl = (VerticalStackLayout) listPanel.getLayout();
		Vector v = vsl.components;
		// 检查是否有添加播放文件
		if (v.size() == 0) {
			UiManager.getInstance().getPlatform().showMessage(this, AppConfig.getResource("cms.iptv.mp3.info.valid"), AppConfig.title, 1);
			return false;
		}
		return true;
	}
}
