package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Starts apps by name. The names in shortcuts and settings (com.sns.tv.app...) stand for the
 * BaseElement classes of this package that do the app's work; a launch creates the element,
 * registers it with WindowRegistry and runs onItemsLoaded then execute. A repeated launch of a
 * running element that is enabled (single instance) gets onItemsLoaded and onStart instead.
 * Launches wait in a queue until restoreApps, and then run on the event thread.
 */
public final class AppLauncher implements Runnable
{
    private static AppLauncher instance;
    private static Hashtable appClasses = new Hashtable();
    private static String defaultApps[] = {
        "unnamed.InputMethodToggle", "unnamed.VolumeControl2", "unnamed.SettingsPanel", "unnamed.UpdateDownloadTask",
        "unnamed.ConnectionStatusPanel"
    };
    private Vector queue = new Vector();
    private boolean ready = false;
    private CanvasHost listener;

    static
    {
        appClasses.put("com.sns.tv.app.browser.BrowserApp", "unnamed.BrowserWindowTask");
        appClasses.put("com.sns.tv.app.account.AccountApp", "unnamed.GuideWindowController");
        appClasses.put("com.sns.tv.app.widget.clock.ClockApp", "unnamed.ClockWidget");
        appClasses.put("com.sns.tv.app.widget.hot.HotApp", "unnamed.HotVideoWidget");
        appClasses.put("com.sns.tv.app.player.PlayerApp", "unnamed.WindowRestorer");
        appClasses.put("com.sns.tv.app.skin.SkinManagerApp", "unnamed.SkinManagerTask");
        appClasses.put("com.sns.tv.app.widget.WidgetManagerApp", "unnamed.WidgetManagerTask");
    }

    private AppLauncher()
    {
    }

    public static synchronized AppLauncher getInstance()
    {
        if(instance == null)
            instance = new AppLauncher();
        return instance;
    }

    public final void setListener(CanvasHost host)
    {
        listener = host;
    }

    /**
     * A shortcut entry launches its app; any other file is handed to the system.
     */
    public final void launchFile(File file)
    {
        EntryInfo entry = AppInfoParser.parse(file);
        if(entry != null)
        {
            launchInfo(entry);
            return;
        }
        try
        {
            if(Desktop.isDesktopSupported())
                Desktop.getDesktop().open(file);
        }
        catch(IOException ex)
        {
            System.err.println("cannot open " + file + ": " + ex.getMessage());
        }
        catch(RuntimeException ex)
        {
            System.err.println("cannot open " + file + ": " + ex.getMessage());
        }
    }

    public final void launchInfo(EntryInfo entry)
    {
        if(entry.getApp() != null)
            enqueueLaunch(entry.getApp(), entry.getName(), entry.getParams(), entry.getIcon());
    }

    public final void launchByName(String className)
    {
        enqueueLaunch(className, null, null, null);
    }

    public final void enqueueLaunch(String className, String title, Object args[], ImageIcon icon)
    {
        queue.add(new Object[] {className, title, args, icon});
        if(ready)
            SwingUtilities.invokeLater(this);
    }

    /**
     * The apps recorded as launch entries in data/app.dat (open widgets).
     */
    public final void launchSavedApps()
    {
        Object entries[][] = AppSettings2.getInstance().getLaunchEntries();
        if(entries == null)
            return;
        for(int i = 0; i < entries.length; i++)
            enqueueLaunch(entries[i][0].toString(), null, (Object[])entries[i][1], null);
    }

    /**
     * The elements that run from the start: input method and volume in the tray, the update
     * check, and the P2P client with its join status in the tray.
     */
    public final void launchDefaultApps()
    {
        for(int i = 0; i < defaultApps.length; i++)
            launchByName(defaultApps[i]);
    }

    /**
     * The desktop is ready: the queued launches run now, later ones at once.
     */
    public final void restoreApps()
    {
        ready = true;
        SwingUtilities.invokeLater(this);
    }

    /**
     * The class doing the work of the named app; a name of this package stands for itself.
     */
    static String getElementClass(String className)
    {
        String name = (String)appClasses.get(className);
        return name == null ? className : name;
    }

    public final void run()
    {
        while(!queue.isEmpty())
        {
            Object launch[] = (Object[])queue.remove(0);
            launch((String)launch[0], (String)launch[1], (Object[])launch[2], (ImageIcon)launch[3]);
        }
    }

    private void launch(String className, String title, Object args[], ImageIcon icon)
    {
        WindowRegistry registry = WindowRegistry.getInstance();
        String elementClass = getElementClass(className);
        BaseElement running = registry.findFrameByName(elementClass);
        if(running != null && running.isEnabled())
        {
            if(args != null)
                running.onItemsLoaded(args, icon);
            running.onStart();
            return;
        }
        BaseElement element;
        try
        {
            element = (BaseElement)Class.forName(elementClass).getDeclaredConstructor().newInstance();
        }
        catch(Exception ex)
        {
            System.err.println("cannot launch " + className + ": " + ex);
            return;
        }
        catch(LinkageError err)
        {
            System.err.println("cannot launch " + className + ": " + err);
            return;
        }
        registry.registerFrame(element);
        if(!className.equals(element.getDefaultName()))
            registry.addAlias(className, element.getDefaultName());
        if(title != null)
            element.setName(title);
        element.onItemsLoaded(args, icon);
        element.execute();
        if(listener != null)
            listener.relayout();
    }
}
