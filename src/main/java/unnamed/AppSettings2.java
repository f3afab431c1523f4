/*
 * Keeps the application's settings in one shared instance, backed by a Hashtable. The table is
 * read from data/app.dat by Java serialization when the instance is built, and save writes it back
 * whole after each change to it. Besides plain text keys, the table holds per-name HashMaps for
 * app bounds and flags, a map of launch entries and a table of icon locations keyed by File.
 * Volume, mute, window shape, network and clock calls go to a DisplayHost chosen from the
 * operating system name. Window and frame calls use the CanvasHost given to setMainWindow, which
 * has to be set before them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.ImageIcon;

public final class AppSettings2
{
    private static AppSettings2 instance;
    private CanvasHost mainWindow;
    private Hashtable settings;
    private static String sizeKey = "size";
    private static String backImageKey = "backimage";
    private static String dataFile = "data/app.dat";
    private static String guiStyleKey = "guistyle";
    private static String launchKey = "lanuch";
    private static String snsVersionKey = "snsfileversion";
    private static String iconLocationKey = "iconlocation";
    private boolean sizeLocked = false;
    private DisplayHost platform;
    /**
     * Floor for getSnsVersion: a missing or smaller stored version reports this value instead.
     */
    private float minSnsVersion = 1.0F;

    private AppSettings2()
    {
        String os = System.getProperty("os.name");
        // Matches "linux" anywhere in the lower-cased os.name; every other system gets
        // SystemControl.
        boolean isLinux = os.toLowerCase().indexOf("linux") >= 0;
        if (!isLinux)
            platform = new SystemControl();
        else
            platform = new LinuxPlatform();
        try
        {
            File file = new File(dataFile);
            FileInputStream fis = new FileInputStream(file);
            try
            {
                ObjectInputStream ois = new ObjectInputStream(fis);
                // The whole settings table is one serialized object; its object stream is closed
                // first, and the finally block closes the file stream in every case.
                settings = (Hashtable)ois.readObject();
                ois.close();
            }
            finally
            {
                fis.close();
            }
        }
        catch(ClassNotFoundException ex)
        {
            // A missing file, a read error or a class that can't be found all start from an empty
            // table, so every later get returns null until something is put.
            settings = new Hashtable();
        }
        catch(FileNotFoundException ex)
        {
            settings = new Hashtable();
        }
        catch(IOException ex)
        {
            settings = new Hashtable();
        }
    }

    public final void setSizeLocked(boolean locked)
    {
        sizeLocked = locked;
    }

    public final boolean isSizeLocked()
    {
        return sizeLocked;
    }

    public final float getSnsVersion()
    {
        // The version is kept as text; a stored "0.5" reports 1.0 and "2.3" reports 2.3. Text that
        // is not a number makes Float.parseFloat throw NumberFormatException.
        String versionText = (String)settings.get(snsVersionKey);
        if(versionText == null)
            return minSnsVersion;
        float version = Float.parseFloat(versionText);
        if(version > minSnsVersion)
            return version;
        else
            return minSnsVersion;
    }

    public final void setSnsVersion(float version)
    {
        // Stored as text so getSnsVersion can parse it back, and written to disk at once.
        settings.put(snsVersionKey, Float.toString(version));
        save();
    }

    public final void setAlwaysOnTop(boolean alwaysOnTop)
    {
        // Needs setMainWindow first; with no main window set this throws NullPointerException, as
        // setWindowIcon and getTabIndex do.
        mainWindow.getWindow().setAlwaysOnTop(alwaysOnTop);
    }

    public final void setIconLocations(Hashtable locations)
    {
        settings.put(iconLocationKey, locations);
        save();
    }

    /**
     * Overwrites data/app.dat with the whole table. Any IOException is ignored, including the one
     * writeObject throws for a value that can't be serialized, so the table in memory keeps the
     * change even when the file does not.
     */
    private void save()
    {
        try
        {
            File file = new File(dataFile);
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(settings);
                oos.close();
            }
            finally
            {
                fos.close();
            }
        }
        catch(FileNotFoundException fnfe) { }
        catch(IOException ex) { }
    }

    public final void putSetting(String name, String key, Object value)
    {
        // Each name owns a HashMap of its own keys, created by the first put for that name;
        // getAppBounds and isAppFlagSet read these maps.
        HashMap map = (HashMap)settings.get(name);
        if(map == null)
            map = new HashMap();
        map.put(key, value);
        // Putting the map back matters only for a new map, since an existing one is already the
        // stored object.
        settings.put(name, map);
        save();
    }

    public final void setMainWindow(CanvasHost canvasHost)
    {
        mainWindow = canvasHost;
    }

    /**
     * The first call builds the instance and so reads the settings file; later calls return that
     * same object.
     */
    public static AppSettings2 getInstance()
    {
        if(instance == null)
            instance = new AppSettings2();
        return instance;
    }

    public final void setWindowIcon(ImageIcon icon)
    {
        mainWindow.setAppIcon(icon.getImage());
    }

    public final int[] getVolume()
    {
        return platform.getVolume();
    }

    public final boolean setVolume(int i, int j, int K)
    {
        return platform.setVolume(i);
    }

    public final boolean isMute()
    {
        return platform.isMute();
    }

    public final boolean setMute(boolean mute)
    {
        return platform.setMute(mute);
    }

    public final void setZOrder(int mode, int visual)
    {
        platform.setZOrder(mode, visual);
    }

    public final int getTabIndex()
    {
        return mainWindow.getPaintMode();
    }

    public final boolean isAppFlagSet(String name)
    {
        // True only when the name's map holds Boolean true under the size key; a missing map, a
        // missing value or any other type gives false.
        HashMap map = (HashMap)settings.get(name);
        if(map == null)
            return false;
        Object value = map.get(sizeKey);
        if((value instanceof Boolean) && ((Boolean)value).booleanValue())
            return true;
        else
            return false;
    }

    public final String getGuiStyle()
    {
        Object style = settings.get(guiStyleKey);
        if(style != null)
            return style.toString();
        else
            return null;
    }

    public final void setGuiStyle(int index)
    {
        // Stores the index as decimal text, so getGuiStyle later returns "3" for index 3.
        settings.put(guiStyleKey, (new StringBuilder()).append(index).toString());
        save();
    }

    public final String getBackImage()
    {
        Object backImage = settings.get(backImageKey);
        if(backImage != null)
            return backImage.toString();
        else
            return null;
    }

    public final void setBackImage(String name)
    {
        settings.put(backImageKey, name);
        save();
    }

    public final void putLaunchEntry(String key, Object args[])
    {
        // All launch entries share one HashMap under launchKey, mapping a key to its argument
        // array; putting an existing key replaces its arguments.
        HashMap map = (HashMap)settings.get(launchKey);
        if(map == null)
            map = new HashMap();
        map.put(key, args);
        settings.put(launchKey, map);
        save();
    }

    public final void removeLaunchEntry(String key)
    {
        HashMap map = (HashMap)settings.get(launchKey);
        if(map == null)
            return;
        // The map is the stored object, so removing from it changes the table before save writes
        // it.
        map.remove(key);
        save();
    }

    public final Object[][] getLaunchEntries()
    {
        // Returns null, not an empty array, when no entry was ever put. Rows come in HashMap
        // iteration order, each as {key, argument array}.
        HashMap map = (HashMap)settings.get(launchKey);
        if(map == null)
            return (Object[][])null;
        Iterator iterator = map.keySet().iterator();
        Object entries[][] = new Object[map.size()][2];
        int row = 0;
        for(; iterator.hasNext(); row++)
        {
            Object key = iterator.next();
            Object value[] = (Object[])map.get(key);
            entries[row][0] = key;
            entries[row][1] = value;
        }

        return entries;
    }

    public static void openApp(String className, Object args[])
    {
        // Both helpers only queue the launch with AppLauncher; openApp passes null for the title
        // and the icon.
        AppLauncher.getInstance().enqueueLaunch(className, null, args, null);
    }

    public static void openAppWithIcon(String className, String text, Object args[], ImageIcon icon)
    {
        AppLauncher.getInstance().enqueueLaunch(className, text, args, icon);
    }

    public final void openBrowserAccount(String adUrl)
    {
        // The same text is passed as the launch title and as the second argument, between false
        // and the URL.
        openAppWithIcon("com.sns.tv.app.browser.BrowserApp", "\u6211\u7684\u5e10\u6237", new Object[] {
            Boolean.valueOf(false), "\u6211\u7684\u5e10\u6237", adUrl
        }, AppUtils.loadImage("app/icon/account_1.png"));
    }

    public final void openAccountApp(String adUrl)
    {
        openApp("com.sns.tv.app.account.AccountApp", new Object[] {
            adUrl
        });
    }

    public final Rectangle getAppBounds(String className)
    {
        // Returns the Rectangle stored under the size key of the class's map, or null when the map
        // is missing or holds another type there.
        HashMap map = (HashMap)settings.get(className);
        if(map == null)
            return null;
        Object value = map.get(sizeKey);
        if(value instanceof Rectangle)
            return (Rectangle)value;
        else
            return null;
    }

    public final int getWindowHandle(Component component)
    {
        return platform.getWindowHandle(component);
    }

    public final WifiNetworkInfo[] getNetworks(String devName)
    {
        return platform.getNetworks(devName);
    }

    public final String getSsid(String devName)
    {
        return platform.getSsid(devName);
    }

    public final boolean connect(String devName, WifiNetworkInfo info, NetworkSettings options)
    {
        return platform.connect(devName, info, options);
    }

    public final boolean disconnect(String devName, WifiNetworkInfo info, NetworkSettings options)
    {
        return platform.disconnect(devName, info, options);
    }

    public final String getInterfaceName()
    {
        return platform.getInterfaceName();
    }

    // Shifts the point by one title height when the first open frame sits within that distance of it
    public final Point findSnapPoint(int x, int y)
    {
        UiComponent frames[] = mainWindow.getFrames();
        AppConfig2 config = AppConfig2.getInstance();
        int borderSize = config.getInt(AppConfig2.frameTitleHeightKey);
        if(0 < frames.length)
        {
            Rectangle frameBounds = frames[0].getBounds();
            // With a title height of 20 and point (100, 100), a first frame at (110, 105) is in
            // reach, so (130, 125) is returned; a frame at (90, 105) leaves (100, 100). Only
            // frames[0] is checked.
            if(frameBounds.x >= x && frameBounds.x <= x + borderSize && frameBounds.y >= y && frameBounds.y <= y + borderSize)
            {
                return new Point(frameBounds.x + borderSize, frameBounds.y + borderSize);
            } else
            {
                return new Point(x, y);
            }
        } else
        {
            return new Point(x, y);
        }
    }

    public final void setSystemTime(int year, int month, int day, int hour, int minute, int second)
    {
        platform.setSystemTime(year, month, day, hour, minute, second);
    }

    public final void setWindowShape(Window window, Shape shape)
    {
        platform.setWindowShape(window, shape);
    }

    public final void makeWindowTransparent(Window window)
    {
        platform.makeWindowTransparent(window);
    }

    public final Point getIconLocation(File savedPath)
    {
        // The table is keyed by File, so the lookup matches by File.equals on the path; null means
        // either no table or no entry for that path.
        Hashtable locations = (Hashtable)settings.get(iconLocationKey);
        if(locations == null)
        {
            return null;
        } else
        {
            return (Point)locations.get(savedPath);
        }
    }

    public final String resolveName(String module)
    {
        return platform.resolveName(module);
    }
}
