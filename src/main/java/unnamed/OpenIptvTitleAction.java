package unnamed;

import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class OpenIptvTitleAction extends AbstractAction
{

    private TrayMenu owner;

    private OpenIptvTitleAction(TrayMenu trayMenu, byte byte0)
    {
        owner = trayMenu;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        // Does nothing when TrayMenu.activateDialog returns true for the title. Otherwise it opens a new dialog
        // centred with AppConfig.centerPoint.
        if(TrayMenu.activateDialog(owner, AppConfig.getResource("com.iptv.title")))
            return;
        TitleDialog dialog = new TitleDialog(null, AppConfig.getResource("com.iptv.title"));
        Point location = AppConfig.centerPoint(dialog.getSize());
        dialog.setLocation(location);
        dialog.setVisible(true);
    }

    OpenIptvTitleAction(TrayMenu trayMenu)
    {
        this(trayMenu, (byte)0);
    }
}
