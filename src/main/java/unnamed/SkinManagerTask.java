package unnamed;

import javax.swing.ImageIcon;

/**
 * The app that shows the background dialog (背景设置), whose page downloads and applies wallpapers. A new launch brings the window back.
 */
public final class SkinManagerTask extends BaseElement {

    private SkinSettingsDialog window;

    public SkinManagerTask() {
        setName("背景设置");
        setLevel(0);
        setEnabled(true);
    }

    @Override
    public final void onItemsLoaded(Object[] items, ImageIcon icon) {
    }

    @Override
    public final void execute() {
        window = new SkinSettingsDialog();
        window.addWindowListener(new WindowCloseAdapter(this));
        window.setSize(640, 480);
        AppUtils.centerWindow(window);
        window.setVisible(true);
    }

    @Override
    public final void onStart() {
        if (window != null) {
            window.setVisible(true);
            window.toFront();
        }
    }
}
