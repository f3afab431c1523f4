package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The context menu of the desktop icons; it is shown with the clicked icon as invoker and acts on
 * the selection.
 */
final class ActionHost
{
    JPopupMenu popupMenu;
    private CanvasHost desktop;

    ActionHost(CanvasHost desktop)
    {
        this.desktop = desktop;
        popupMenu = new JPopupMenu();
        popupMenu.add(new JMenuItem(new RemoveSelectedAction(this, "\u6253\u5F00(O)")));
        popupMenu.add(new JMenuItem(new SelectAllAction(this, "\u5220\u9664(D)")));
        popupMenu.addSeparator();
        JMenuItem arrange = new JMenuItem("\u6392\u5217\u56FE\u6807(I)");
        arrange.addActionListener(new ActionHostForwarder(this));
        popupMenu.add(arrange);
    }

    /**
     * Arranges all desktop icons on the grid again.
     */
    static void arrangeIcons(ActionHost host)
    {
        host.desktop.getIconManager().refreshDesktop();
    }
}
