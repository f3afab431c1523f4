package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

final class ProgressStatusPanel extends JPanel{

	private String statusText = "";
    JProgressBar progressBar =new JProgressBar();

    public ProgressStatusPanel(MainPanel pan) {
        super();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(3, 2, 3, 5));
        add(progressBar, BorderLayout.EAST);
        progressBar.setBorder(null);
        progressBar.setOpaque(false);
        progressBar.setPreferredSize(new Dimension(100, 20));
    }
    /**
     * 弹出或隐藏提示组件
	 * @param visible boolean
	 */
    @Override
    public final void setVisible( boolean visible )
	{
		if( !visible )
		{
			// Clearing on hide stops an old message from showing when the panel is shown again.
			statusText = "";
		}
		super.setVisible(visible);
	}
    /**
     * 设置提示文本
     * @param text String
     */
	public final void setStatusText(String text)
	{
		// Text set while hidden is dropped, not kept for later.
		if(!this.isVisible())
		{
			return;
		}
		statusText = text;
		repaint();
	}

    @Override
    public final void paintComponent( Graphics g )
	{
		super.paintComponent( g );
		int width = getWidth();
		int height = getHeight();
		g.setColor(new Color(222,234,248));
		g.fillRect(0,0,width,height);

		g.setColor(Color.black);
		// A baseline of 18 keeps the text inside the 20-pixel preferred height.
		g.drawString(statusText,5,18) ;
	}

}
