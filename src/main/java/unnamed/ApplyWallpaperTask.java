package unnamed;

import javax.swing.ImageIcon;

/**
 * Makes a downloaded picture the desktop wallpaper and keeps it in the settings.
 */
final class ApplyWallpaperTask implements Runnable {

    private final SkinSettingsDialog dialog;
    private final String path;

    ApplyWallpaperTask(SkinSettingsDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public final void run() {
        AppSettings2.getInstance().setBackImage(path);
        CanvasHost host = AppContext.getInstance().getPanel();
        if (host != null) {
            host.setBackgroundImage(new ImageIcon(path).getImage());
            host.repaint();
        }
    }
}
