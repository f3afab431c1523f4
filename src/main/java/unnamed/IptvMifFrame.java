package unnamed;

import java.awt.Dimension;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public final class IptvMifFrame extends JFrame {

    Controller pane = null;

    public IptvMifFrame(FileCacheStore cache) {
        pane = new Controller(this, cache);
        setSize(new Dimension(650, 550));
        getContentPane().add(pane);
        this.setResizable(false);
        setTitle(AppConfig.getResource("cms.iptv.mif.title"));
        // A missing icon leaves the default frame icon in place.
        ImageIcon icon = AppConfig.getIcon("cms/sharetitle.gif");
        if (icon != null) {
            this.setIconImage(icon.getImage());
        }
    }
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing is handed to pane.close() instead of the frame's default close operation, which
        // is skipped.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            pane.close();
        } else {
            super.processWindowEvent(e);
        }
    }
}
