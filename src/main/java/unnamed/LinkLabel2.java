/*
 * A label drawn as a link, with a white background, centred text and a line along its bottom edge,
 * plus a mouse adapter; open sends the label's url to the desktop browser and then its filePath to
 * the platform opener.
 */
package unnamed;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JLabel;

public final class LinkLabel2 extends JLabel {
	String url;
	String filePath;
	
    public LinkLabel2(String url){
		super(url);
		setFont(AppConfig.fontPlain12);
		addMouseListener(new CursorMouseAdapter(this));
	}
    public final void paintComponent(Graphics g){
        
        int width = getWidth();
        int height = getHeight();
        String text = getText();
        FontMetrics fontMetrics = getFontMetrics(getFont());
        int stringWidth = fontMetrics.stringWidth(text);
        // The text is centred horizontally: a 100-pixel label with 60-pixel text starts at x = 20,
        // and the baseline stays at 12 whatever the height.
        int x = (width - stringWidth) / 2;
        int y = 12;
        
        g.setColor(Color.white);
        g.fillRect(0, 0, width, height);
        g.setColor(getForeground());
        g.drawString(text, x, y);

        g.drawLine(0, height - 1, width, height - 1);
    }

    //打开链接地址，再打开本地文件
    static void open(LinkLabel2 label){
        // The two targets are tried independently, and a bad URI or a failed browse is ignored
        // before the file is opened.
        if(label.url != null){
            try {
                Desktop.getDesktop().browse(new URI(label.url));
            } catch (URISyntaxException | IOException e) {
            }
        }
        if(label.filePath != null){
            UiManager.getInstance().getPlatform().open(label.filePath);
        }
    }
    
}
