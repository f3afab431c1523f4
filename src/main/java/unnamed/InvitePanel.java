/*
 * Paints the header panel of the update dialog: a white background, a bold title line, an icon at
 * the top right and a grey rule along the bottom.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * <p>Title: 程序升级提示组件</p>
 */
final class InvitePanel extends JPanel {

	private UpdateDialog dialog;

	/**
	 * 主程序升级信息面板
	 * @param dialog
	 */

	InvitePanel(UpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * 构建组件视图
	 *
	 * @param g
	 *            the g
	 */
	@Override
	public final void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.white);
		int w = getWidth();
		int h = getHeight();
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		ImageIcon logo = AppConfig.getIcon("main/tool_invite.png");
		g.setFont(new Font(AppConfig.getResource("sns.boldfacefont"), Font.PLAIN, 18));
		String title = AppConfig.getResource("ui.usd.ver");
		// The resource text is edited in two passes: the first match of AppConfig.inceptDirName
		// becomes AppConfig.title, then the next match becomes the dialog's version; replaceFirst
		// reads inceptDirName as a regular expression.
		g.drawString(title.replaceFirst(
				AppConfig.inceptDirName, AppConfig.title)
				.replaceFirst(AppConfig.inceptDirName, dialog.version), 20,
				30);
		// The icon is placed 10 pixels from the top and right edges, so its x position follows the
		// panel width.
		logo.paintIcon(this, g, w - logo.getIconWidth() - 10, 10);
		g.setColor(new Color(132, 130, 132));
		g.drawLine(0, h - 2, w, h - 2);
	}

}
