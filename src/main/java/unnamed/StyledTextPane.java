/*
 * A read-only, non-focusable text pane with a line border in KeyboardTheme.PRIMARY_LIGHT.
 */
package unnamed;

import java.awt.Font;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;
import javax.swing.border.Border;

public final class StyledTextPane extends JTextPane
{
    public StyledTextPane()
    {
        super();
		
		Border panelBorder= BorderFactory.createLineBorder(KeyboardTheme.PRIMARY_LIGHT);
		
		// The Properties object is newly created and empty, so the font name is null and the size
		// falls back to "12".
		Properties prop = new Properties();
		String strFontName = prop.getProperty("font");
		String strFontSize= prop.getProperty("font_size","12");
		int    iFontSize  = Integer.parseInt(strFontSize);
		Font font = new Font(strFontName, Font.PLAIN, iFontSize);
		this.setEditable(false);
		this.setFont(font);
		this.setBorder(panelBorder);
        this.setFocusable(false);	
	
    }    
}
