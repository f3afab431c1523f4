package unnamed;

import java.awt.Component;
import java.awt.Shape;
import java.awt.Window;

/**
 * Host services called by the desktop UI: window geometry and shape, colors and fonts, Wi-Fi
 * scanning and connection, and language and setting lookups.
 */
public interface DisplayHost {

    int[] getBounds();

    boolean setOffset(int offset);

    boolean isVisible();

    boolean setVisible(boolean visible);

    void setColor(int colorType, int count);

    int getFontHeight(Component fontComp);

    void setRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);

    void setWindowShape(Window window, Shape shape);

    void attachWindow(Window bodyComp);

    WifiNetworkInfo[] scanNetworks(String frame);

    boolean connect(String password, WifiNetworkInfo wifiNetworkInfo, NetworkSettings line);

    boolean saveProfile(String password, WifiNetworkInfo wifiNetworkInfo, NetworkSettings line);

    String getLanguage();

    String getLanguageVersion(String destLangVersion);

    String getSetting(String category);
}
