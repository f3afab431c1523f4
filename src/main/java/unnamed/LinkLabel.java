package unnamed;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;

/**
 * A channel title shown as a link; a click opens url in the browser (LinkMouseAdapter).
 */
final class LinkLabel extends JLabel {

	String url;

	Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	LinkLabel(ItemPanel panel, String text, String url) {
		super("<html><u>" + text + "</u></html>");
		this.url = url;
		setForeground(Color.blue);
		setFont(AppConfig.fontPlain12);
		addMouseListener(new LinkMouseAdapter(this, panel));
	}
}
