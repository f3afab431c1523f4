/*
 * Coordinates the application update. execute starts an UpdateChecker thread and an UpdatePoller.
 * startDownload opens one ModalMessageFrame and one tray icon for the download and reuses both on
 * later calls. onProgress passes progress to the frame and handles the -2 completion and -1
 * failure codes. On completion it scans updateFile.zip to set hasActiveX, which UpdateAction reads
 * when it relaunches. shutdown closes the frame, removes the tray icon and sets closing so that no
 * further check starts.
 */
package unnamed;

import java.awt.AWTException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;

public final class UpdateDownloadTask
extends BaseElement {
    /**
     * Scaled to 16 by 16 pixels for use as the tray image.
     */
    private ImageIcon updateIcon = AppUtils.scaleIcon(AppUtils.loadImage("app/update/update.png"), 16, 16);
    UpdateChecker checkerThread;
    long version;
    ModalMessageFrame downloader;
    boolean closing = false;
    boolean downloadComplete = false;
    boolean downloadFailed = false;
    boolean hasActiveX = false;
    private UpdatePoller poller;
    private TrayIconHolder trayAnimation;

    public UpdateDownloadTask() {
        this.setName("update");
        this.setLevel(0);
        this.setEnabled(true);
    }

    protected final void shutdown() {
        // Set first, so onStart starts no new check during or after shutdown.
        this.closing = true;
        if (this.downloader != null) {
            this.downloader.closeWindow();
            this.downloader.dispose();
        }
        TrayIconManager trayManager = TrayIconManager.getInstance();
        trayManager.removeTrayIcon(this.trayAnimation);
        this.notifyIndex();
    }

    public final void execute() {
        this.checkerThread = new UpdateChecker(this);
        this.checkerThread.start();
        this.poller = new UpdatePoller();
        this.poller.start();
    }

    /**
     * A later launch (UpdatePoller) checks again, unless a check or a download is under way.
     */
    public final void onStart() {
        if (!this.checkerThread.isAlive() && this.downloader == null && !this.closing) {
            this.checkerThread = new UpdateChecker(this);
            this.checkerThread.start();
        }
    }

    protected final void startDownload(String message, long version) {
        this.version = version;
        // Only the first call creates the frame and its buttons; later calls only update the
        // version and the tray text.
        if (this.downloader == null) {
            this.downloader = new ModalMessageFrame(message, version);
            // The second button, UpdateAction, reads version and hasActiveX from this task when
            // pressed.
            this.downloader.setButtons(new PlayToggleAction(this), new UpdateAction(this));
        }
        if (this.trayAnimation == null) {
            TrayIconManager trayManager = TrayIconManager.getInstance();
            this.trayAnimation = new TrayIconHolder(25);
            this.trayAnimation.setType(0);
            this.trayAnimation.setImage(this.updateIcon.getImage());
            ShowWindowAction action = new ShowWindowAction(this);
            this.trayAnimation.setAction(action);
            try {
                trayManager.addTrayIcon(this.trayAnimation);
            }
            catch (AWTException ex) {
                ex.printStackTrace();
            }
        }
        // The downloading text is set on every call, including calls that reuse an existing icon.
        this.trayAnimation.setText("正在下载升级文件....");
    }

    protected final void onProgress(int newval, float finalInfo) {
        // -2 marks a finished download and -1 a failed one; any other value goes to the frame as
        // progress.
        if (newval == -2) {
            this.downloadComplete = true;
            this.hasActiveX = UpdateDownloadTask.zipHasActiveX();
            if (this.downloader != null) {
                // On completion the frame receives the version, cast from long to int, in place of
                // a progress value.
                this.downloader.setProgress((int)this.version, finalInfo);
                this.downloader.setAnimating(this.hasActiveX);
                // trayAnimation is set whenever downloader is, because startDownload creates both.
                this.trayAnimation.setText("升级文件已下完！");
            }
        } else if (newval == -1) {
            this.downloadFailed = true;
            if (this.downloader != null) {
                this.downloader.setProgress(newval, finalInfo);
            }
        } else if (this.downloader != null) {
            this.downloader.setProgress(newval, finalInfo);
        }
    }

    /**
     * Returns true when an entry path ends with snsactivex.ocx or snsplayer.exe, or is a directory
     * whose path contains "codecs" after its first character. A missing or unreadable zip gives
     * false.
     */
    private static boolean zipHasActiveX() {
        try {
            boolean hasActiveX = false;
            File zipFile = new File("updateFile.zip");
            ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile));
            try {
            ZipEntry entry = null;
            while ((entry = zipStream.getNextEntry()) != null) {
                String type;
                String name = entry.getName();
                File file = new File(name);
                // Entry names are made absolute and lower-cased before matching, so an entry
                // "Bin/SNSPlayer.EXE" matches.
                if (!((type = file.getAbsolutePath().toLowerCase()).endsWith("snsactivex.ocx") || type.endsWith("snsplayer.exe") || entry.isDirectory() && type.indexOf("codecs") > 0)) continue;
                hasActiveX = true;
                break;
            }
            zipStream.closeEntry();
            } finally {
            zipStream.close();
            }
            return hasActiveX;
        }
        catch (IOException ex) {
            return false;
        }
    }
}
