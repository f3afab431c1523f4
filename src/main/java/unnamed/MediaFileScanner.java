/*
 * Worker thread that turns rows of (directory, file name, id) into IptvEditPanel entries for a
 * playlist. For each file, VideoFileInfo supplies two values, time and rate; files for which it
 * returns null are counted in failedCount and skipped. For the others it builds a
 * semicolon-separated descriptor string and fills a new edit panel with it, the file's base name
 * and resource texts. Results build up in the items vector; this thread does not add them to the
 * playlist.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

final class MediaFileScanner extends Thread {
    private String[][] fileSpecs = null;
    Vector items = new Vector();
    int failedCount = 0;

    private PlaylistPanel playlist;

    public MediaFileScanner(PlaylistPanel playlist, String[][] filenames) {
        this.playlist = playlist;
        this.fileSpecs = filenames;
    }

    public final void run() {
        for (int i = 0; i < fileSpecs.length; i++) {
            // Each row needs at least three entries: directory at 0, file name at 1 and id at 2.
            File file = new File(fileSpecs[i][0], fileSpecs[i][1]);
            int[] duration = VideoFileInfo.getVideoInfo(file);
            if (duration == null) {
                failedCount++;
                continue;
            }
            StringBuffer buffer = new StringBuffer();
            buffer.append("sns://type=1;");
            buffer.append("name=");
            buffer.append(file.getName());
            buffer.append(";");
            buffer.append("len=");
            buffer.append(Long.toString(file.length()));
            buffer.append(";");
            buffer.append("time=" + Integer.toString(duration[0]));
            buffer.append(";");
            buffer.append("rate=" + Integer.toString(duration[1]));
            buffer.append(";");
            buffer.append("id=");
            buffer.append(fileSpecs[i][2]);
            buffer.append(";");
            // The playlist's sourcePath is added as a plain segment with no key= prefix, between
            // id and contenttype.
            buffer.append(playlist.sourcePath);
            buffer.append(";");
            buffer.append("contenttype=video");
            String exData = buffer.toString();
            // Numbers continue from the panel's current component count plus i + 1. Skipped files
            // still use a number, so with 3 components the second row gets 5.
            IptvEditPanel edit = new IptvEditPanel(playlist.listPanel.getComponentCount() + (i + 1));
            edit.setTypeText(AppConfig.getResource("cms.iptv.mp3.highlighvideo"));
            String filename = file.getName();
            // The extension is removed only when the dot is past position 0: "clip.avi" becomes
            // "clip", while ".avi" stays as it is.
            int pos = filename.lastIndexOf(".");
            if (pos > 0) {
                filename = filename.substring(0, pos);
            }
            edit.setNameText(filename);
            edit.setDescText(AppConfig.getResource("cms.iptv.mp3.desc"));
            edit.setDetailText(AppConfig.getResource("cms.iptv.mp3.linkwww"));
            edit.setPlayText(exData);
            edit.setImageText(AppConfig.getResource("cms.iptv.mp3.linkpicture"));
            items.addElement(edit);
        }
    }
}
