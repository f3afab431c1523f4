package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * 发布向导：频道页（CreateChannelPanel）、地址页（AppointAddPanel）、播放列表页（PlaylistPanel），
 * with back, next (finish on the last page) and cancel. Finish writes the channel's content block
 * to a file the author picks.
 */
public final class Controller extends JPanel {

	private IptvMifFrame frame;

	CreateChannelPanel channelPanel = new CreateChannelPanel();

	AppointAddPanel addressPanel = new AppointAddPanel();

	PlaylistPanel playlistPanel;

	/** 发布时间页面: online or download, and the film length of the chosen file. */
	PublishTypePanel publishPanel = new PublishTypePanel();

	private CardLayout cards = new CardLayout();

	private JPanel pages = new JPanel(cards);

	int page = 0;

	private static final int LAST_PAGE = 2;

	private static final int PUBLISH_PAGE = 3;

	JButton backButton = new JButton(AppConfig.getResource("cms.iptv.wizard.back"));

	JButton nextButton = new JButton(AppConfig.getResource("cms.iptv.wizard.next"));

	JButton cancelButton = new JButton(AppConfig.getResource("uimanager.cancel"));

	/** The file the last finish wrote. */
	File savedFile = null;

	public Controller(IptvMifFrame frame, FileCacheStore cache) {
		super(new BorderLayout());
		this.frame = frame;
		playlistPanel = new PlaylistPanel(cache);
		pages.add(channelPanel, "0");
		pages.add(addressPanel, "1");
		pages.add(playlistPanel, "2");
		pages.add(publishPanel, "3");
		add(pages, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		buttons.add(backButton);
		buttons.add(nextButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		backButton.addActionListener(new TrayMenuListener(this));
		nextButton.addActionListener(new ThirdActionListener(this));
		cancelButton.addActionListener(new FourthActionListener(this));
		showPage(0);
	}

	private void showPage(int index) {
		page = index;
		cards.show(pages, Integer.toString(index));
		setActionsEnabled(index > 0, true);
		nextButton.setText(AppConfig.getResource(index == LAST_PAGE ? "cms.iptv.wizard.finish" : "cms.iptv.wizard.next"));
	}

	/** Enables the wizard and its buttons as a whole. */
	public final void setEnabledState(boolean enabled) {
		setEnabled(enabled);
		backButton.setEnabled(enabled && page > 0);
		nextButton.setEnabled(enabled);
		cancelButton.setEnabled(enabled);
	}

	public final void setActionsEnabled(boolean back, boolean next) {
		backButton.setEnabled(back);
		nextButton.setEnabled(next);
	}

	/**
	 * 发布: the publish page, whose film length is counted from the file the author picks. Next
	 * goes on to the address page, back to the channel page.
	 */
	final boolean publish() {
		JFileChooser chooser = AppConfig.getFileChooser();
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return false;
		}
		showPage(PUBLISH_PAGE);
		publishPanel.reset(chooser.getSelectedFile().getPath(), this);
		return true;
	}

	/** Back. */
	static void handleMenuAction(Controller c) {
		if (c.page == PUBLISH_PAGE) {
			c.showPage(0);
		} else if (c.page > 0) {
			c.showPage(c.page - 1);
		}
	}

	/** Next, or finish on the last page; a page whose input is refused stays. */
	static void handleThirdAction(Controller c) {
		if (c.page == 0) {
			if (!c.channelPanel.validateName()) {
				return;
			}
		} else if (c.page == PUBLISH_PAGE) {
			c.showPage(1);
			return;
		} else if (c.page == 1) {
			c.playlistPanel.setSourcePath(c.addressPanel.buildValue());
		} else {
			if (!c.playlistPanel.isValidInput()) {
				return;
			}
			JFileChooser chooser = AppConfig.getFileChooser();
			chooser.setSelectedFile(new File(c.channelPanel.getChannelName() + ".txt"));
			if (chooser.showSaveDialog(c) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
				return;
			}
			if (c.saveTo(chooser.getSelectedFile())) {
				c.close();
			}
			return;
		}
		c.showPage(c.page + 1);
	}

	/** Cancel. */
	static void handleFourthAction(Controller c) {
		c.close();
	}

	/** The channel block followed by the playlist items. */
	public final String buildText() {
		return channelPanel.buildOutput() + playlistPanel.collectText();
	}

	final boolean saveTo(File file) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(buildText().getBytes("UTF-8"));
			out.close();
			savedFile = file;
			return true;
		} catch (IOException e) {
			UiManager.getInstance().getPlatform().showMessage(this, e.getMessage(), AppConfig.title, 1);
			return false;
		}
	}

	/** Closes the wizard's frame (the frame's close box comes here too). */
	public final void close() {
		if (frame != null) {
			frame.setVisible(false);
			frame.dispose();
		}
	}
}
