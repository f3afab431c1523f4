package unnamed;

/**
 * Shows the wallpaper download progress in the background dialog (0 waiting, 100 done, -1
 * failed, -2 starting, otherwise percent).
 */
final class ProgressUpdateTask implements Runnable {

    private final WallpaperDownloader downloader;
    private final int value;

    ProgressUpdateTask(WallpaperDownloader downloader, int value) {
        this.downloader = downloader;
        this.value = value;
    }

    @Override
    public final void run() {
        downloader.listener.updateProgress(0, value);
    }
}
