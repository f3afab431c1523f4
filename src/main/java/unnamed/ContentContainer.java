package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The middle of the taskbar: one button (MenuHost) per open window, left to right.
 */
final class ContentContainer extends JPanel
{
    ContentContainer()
    {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
        setOpaque(false);
    }
}
