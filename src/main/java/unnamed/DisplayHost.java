package unnamed;

import java.awt.Component;
import java.awt.Shape;
import java.awt.Window;

/**
 * Host services called by the desktop UI: sound volume and mute, window z-order, handle, shape
 * and transparency, system clock, Wi-Fi scanning and connection, and short-name lookups.
 */
public interface DisplayHost {

    int[] getVolume();

    boolean setVolume(int vol);

    boolean isMute();

    boolean setMute(boolean mute);

    void setZOrder(int mode, int visual);

    int getWindowHandle(Component comp);

    void setSystemTime(int year, int month, int day, int hour, int minute, int second);

    void setWindowShape(Window window, Shape shape);

    void makeWindowTransparent(Window w);

    WifiNetworkInfo[] getNetworks(String devName);

    boolean connect(String devName, WifiNetworkInfo network, NetworkSettings settings);

    boolean disconnect(String devName, WifiNetworkInfo network, NetworkSettings settings);

    String getInterfaceName();

    String getSsid(String devName);

    String resolveName(String host);
}
