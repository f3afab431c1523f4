/*
 * Shows one parsed content block as a white header with a link label, above a grid of detail
 * panels built from the parser's content strings. The constructor starts one picture download for
 * the header image, when there is one, and one for the grid images. deliverImage passes image
 * bytes to the matching detail panels, and showTitleImage puts them on the header label.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class ItemPanel extends JPanel{

	private JCheckBox visibleBox = new JCheckBox("visible");
	private InfoGridPanel listPanel = null;
	JLabel titleLabel;
	private String[] urls;
	
	public ItemPanel(ContentBlockParser parser,String home,String picurl) {
		super();
		AppConfig.getIcon("newui/minus.png");
		AppConfig.getIcon("newui/plus.png");
		
		this.setLayout(new BorderLayout());
		
		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(null);
		
		String contentUrl = parser.getHomeUrl();
		String titleUrl = parser.getImageUrl();
		visibleBox.setSelected(true);
		titleLabel = new LinkLabel(this,home,contentUrl);
		labelPanel.add(titleLabel);
		titleLabel.setBounds(3, 2, titleLabel.getPreferredSize().width, 18);
		labelPanel.setBackground(Color.white);
		
		if (titleUrl != null){
			new PictureDownloader(ItemPanel.this,new String[]{titleUrl},0).start();
		}
		
		this.add(labelPanel,"North");
		labelPanel.setPreferredSize(new Dimension(10,25));
		
		String[] contents = parser.getContents();
		urls = parser.getImages();
		listPanel = new InfoGridPanel(contents);
		new PictureDownloader(ItemPanel.this,urls,1).start();
		this.add(listPanel,"Center");
		
		this.setName(home);
	}
	
	@Override
	public final Dimension getPreferredSize() {
		// For example, a grid 200 pixels high gives 370 by 220. Otherwise, including before
		// listPanel is assigned, the panel reports 10 by 20.
		if (visibleBox.isSelected() && listPanel != null){
			return new Dimension(370,listPanel.getPreferredSize().height+20);
		}
		return new Dimension(10,20);
	}
	
	public final void deliverImage(String url,byte[] data){
		Component[] blockPanels = listPanel.getComponents();
		for (Component ctrl : blockPanels) {
		    // Every grid child must be a DetailPanel or the cast throws; each child whose
		    // isCurrent matches the url gets the bytes.
		    DetailPanel dtlPanel = (DetailPanel) ctrl;
		    if (dtlPanel.isCurrent(url)){
		    	dtlPanel.setImage(data);
		    }
		}
	}
	
	static void showTitleImage(ItemPanel panel, byte[] data){
		if (data != null){
			ImageIcon icon = new ImageIcon(data);
			// 图片过大时缩放到100x20
			if (icon.getIconHeight() > 20 || icon.getIconWidth() > 100){
				Image scaled = icon.getImage().getScaledInstance(100, 20, Image.SCALE_SMOOTH);
				icon = new ImageIcon(scaled);
			}
			Rectangle bounds = panel.titleLabel.getBounds();
			panel.titleLabel.setIcon(icon);
			panel.titleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			// The null-layout header never resizes the label, so the label is widened by the icon
			// width to fit the icon beside the text.
			panel.titleLabel.setBounds(bounds.x, bounds.y, bounds.width + icon.getIconWidth(), bounds.height);
			panel.titleLabel.repaint();
		}
	}
}
