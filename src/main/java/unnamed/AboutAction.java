package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * "About" of the start button's menu: the shell's version, channel and web site.
 */
final class AboutAction extends AbstractAction
{
    private AboutButton button;

    AboutAction(AboutButton button, String name)
    {
        super(name);
        this.button = button;
    }

    public final void actionPerformed(ActionEvent e)
    {
        String text = "\u672A\u6765\u4E4B\u7A97 " + AppUtils.version + " (" + AppUtils.channel + ")\n" + AppUtils.websiteUrl;
        JOptionPane.showMessageDialog(AppContext.getInstance(), text, "\u5173\u4E8E", JOptionPane.INFORMATION_MESSAGE);
    }
}
