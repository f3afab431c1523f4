package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The address line of the test player; PlayerPanel reads urlField when play is pressed.
 */
public final class UrlBar extends JPanel {
    JTextField urlField = new JTextField();

    public UrlBar() {
        super(new BorderLayout());
        this.add(new JLabel("URL:"), "West");
        this.add(this.urlField, "Center");
    }
}
