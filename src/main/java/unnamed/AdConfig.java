/*
 * Builds the advertisement entry shown by the player from an optional adv.txt properties file in
 * the working directory. loadAdvConfig reads the ad type and display time from that file, and
 * createAd turns them into one of three AdvFileEntry shapes filled with fixed text, file and
 * descriptor values. When the file is absent or unreadable, createAd falls back to type 0 with a
 * time of 5000. The instance fields and constructors hold no logic that createAd depends on.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class AdConfig {
    File advFile;
    int type;
    byte[] data;
    String name;
    int size;
    int time;
    boolean loaded;
    Object payload;

    AdConfig(PlaybackHandler handler) {
        this.loaded = false;
    }

    /**
     * Returns {type, time}, or null when adv.txt does not exist, cannot be opened or read, or
     * holds a value that is not an integer.
     */
    private static int[] loadAdvConfig() {
        try {
            File file = new File("adv.txt");
            if (!file.exists()) {
                return null;
            }

            FileInputStream in = new FileInputStream(file);
            Properties prop = new Properties();
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            // A missing key makes getProperty return null, and Integer.parseInt(null) throws
            // NumberFormatException, so a file lacking either key also yields null.
            int type = Integer.parseInt(prop.getProperty("type"));
            int time = Integer.parseInt(prop.getProperty("time"));
            return new int[]{type, time};
        } catch (NumberFormatException e) {
            ;
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e) {
            ;
        }

        return null;
    }

    /**
     * Picks the entry shape from the configured type: type 0 wraps a local media file plus its sns
     * descriptor, TYPE_LOCAL carries only text and a link, and TYPE_REMOTE combines text with an
     * image file and descriptor.
     */
    public static AdvFileEntry createAd() {
        byte defaultType = 0;
        AdvFileEntry result = null;
        int[] adv = loadAdvConfig();
        int adType;
        int time;
        if (null != adv) {
            adType = adv[0];
            time = adv[1];
        } else {
            adType = defaultType;
            time = 5000;
        }

        String title;
        String info;
        String advLink;
        File snsFile;
        SnsUrl link;
        // Type 0 is tested first, so it wins if either TYPE_ constant also equals 0.
        if (adType == 0) {
            title = "sns://type=1;name=GG-示例-水篇.rmvb;len=1717096;time=31053;rate=0;id=md5:93f0fb326266f3fb38bc94cdc07ba034;link=http://203.0.113.10/sns.txt;contenttype=video";
            info = "md593f0fb326266f3fb38bc94cdc07ba034.rmvb";
            advLink = "5d8da0101ace596c011b0aa94b26004e";
            snsFile = new File(info);
            link = new SnsUrl(title);
            result = new AdvFileEntry(advLink, time, snsFile, link);
        } else if (adType == AdvFileEntry.TYPE_LOCAL) {
            title = "最好的视频软件";
            info = "P2P和播放器";
            advLink = "看得更清、更流畅";
            String url = "www.media-site.example";
            String advText = "http://www.media-site.example";
            result = new AdvFileEntry("5d8da0101ace596c011b0aa94b26004e", time, title, info, advLink, url, advText);
        } else if (adType == AdvFileEntry.TYPE_REMOTE) {
            title = "sns://type=1;name=GG-示例-水篇.rmvb;len=1717096;time=31053;rate=0;id=md5:93f0fb326266f3fb38bc94cdc07ba034;link=http://203.0.113.10/sns.txt;contenttype=video";
            info = "md593f0fb326266f3fb38bc94cdc07ba034.rmvb";
            advLink = "最好的视频软件";
            String subtitle = "P2P和播放器";
            String desc = "看得更清、更流畅";
            String url = "www.media-site.example";
            File imagefile = new File(info);
            SnsUrl snsurl = new SnsUrl(title);
            result = new AdvFileEntry("5d8da0101ace596c011b0aa94b26004e", time, advLink, subtitle, desc, url, imagefile, snsurl);
        }

        // Stays null for any type value that matches none of the three branches.
        return result;
    }

    public AdConfig() {
    }
}
