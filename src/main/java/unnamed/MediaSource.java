package unnamed;

import java.io.File;
import java.util.HashMap;

public interface MediaSource
{

    HashMap getProperties();

    String getTitle();

    String getMimeType();

    String getUrl();

    String getPath();

    File getFile();

    String getFolder();

    long getFileSize();

    long getDuration();

    void setIndex(int i);

    FileNode[] getTracks();

    boolean isLocked();
}
