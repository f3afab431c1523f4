package unnamed;

import java.awt.MenuItem;
import java.awt.PopupMenu;

/**
 * Menu of the shell's tray icon: brings the hidden shell back.
 */
final class DesktopMenu extends PopupMenu
{
    DesktopMenu()
    {
        MenuItem show = new MenuItem("\u663E\u793A\u684C\u9762");
        show.addActionListener(new InvokeMainAction(this));
        add(show);
    }
}
