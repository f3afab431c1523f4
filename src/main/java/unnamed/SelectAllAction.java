/*
 * Takes the FileIconButton that opened the host's popup menu, goes to its browser panel, and
 * removes every selected icon that is writable from the icon manager, then refreshes the icons.
 * Selected icons that are not writable stay.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

final class SelectAllAction extends AbstractAction
{

    public SelectAllAction(ActionHost actionHost, String title2)
    {
        super(title2);
        host = actionHost;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        FileIconButton src = (FileIconButton)host.popupMenu.getInvoker();
        CanvasHost task = src.getFileBrowserPanel();
        ArrayList items = task.getIconManager().getSelectedIcons();
        for(int i = 0; i < items.size(); i++)
        {
            FileIconButton item = (FileIconButton)items.get(i);
            if(item.isWritable())
                task.getIconManager().removeIcon(item);
        }

        task.refreshIcons();
    }

    private ActionHost host;
}
