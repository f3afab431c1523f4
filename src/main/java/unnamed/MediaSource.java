package unnamed;

import java.io.File;
import java.util.HashMap;

public interface MediaSource
{

    HashMap getProperties();

    String getTitle();

    String getMd5();

    String getType();

    String getPath();

    File getFile();

    String checkStatus();

    long getStartTime();

    long getFinishTime();

    void setState(int i);

    FileNode[] getTracks();

    boolean isLocked();
}
