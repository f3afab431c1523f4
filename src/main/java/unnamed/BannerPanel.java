package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

final class BannerPanel
    extends JPanel
{
  private AboutDialog               owner ; 
    
    BannerPanel(AboutDialog parent )
    {
        super();
        owner = parent ; 
        
    }

    /**
     * Paints the owner's icon and the version name, one character at a time.
     * @param g Graphics
     */
    @Override
    public final void paintComponent(Graphics g)
    {
        // Lets JPanel paint its background before the icon and text are drawn over it.
        super.paintComponent(g);

        owner.copyrightIcon.paintIcon( this, g, 20, 20);
        g.setColor( Color.white);
        String text = AppConfig.versionName;
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Font f = new Font(
          AppConfig.getResource("sns.defaultfont"),
          Font.BOLD | Font.ITALIC, 18 );
        g2d.setFont( f);                
        // Each character is placed 7 pixels right of the previous one whatever its real width, so
        // a 3-character version starts at x 63, 70 and 77 on baseline 102.
        int x = 63;
        for( int i = 0 ; i < text.length() ; i++)
        {
            g2d.drawString( text.charAt(i) + "", x, 102 );
            x += 7;
        }
        // Turns antialiasing back off before the same Graphics is used for any further painting.
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        
                
    }

   
}
