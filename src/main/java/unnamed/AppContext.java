/*
 * Builds the application's single undecorated main frame around a CanvasHost panel that holds the
 * inner windows and a separate taskbar window. The constructor wires the panel into several shared
 * singletons and listeners, and showWindow must run afterwards to bind and initialize the panel
 * and launch apps. minimizeAll and restoreWindows share the minimizedWindows list, so a restore
 * shows again the inner windows hidden since the last restore. Static helpers reset cursors,
 * rotate background images from a folder and read text files.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

public final class AppContext extends JFrame
{

    /**
     * Created lazily by getInstance; the constructor is private, so that method is the only way to
     * obtain the frame.
     */
    private static AppContext instance;
    CanvasHost panel;
    /**
     * Set once in the constructor by comparing only the widths: a configured 1920 on a
     * 1920-pixel-wide screen gives true, a configured 1280 gives false, and then
     * updateWindowBounds does nothing.
     */
    private boolean sizeMatchesScreen;
    /**
     * Inner windows hidden by minimizeAll, in panel order, kept until restoreWindows shows them
     * and clears the list.
     */
    private Vector minimizedWindows;
    /**
     * Background files already shown by showNextBackground, used as a set: only the keys matter
     * and every value is 0.
     */
    Hashtable usedBackgrounds;
    private static String accountAppClass = "com.sns.tv.app.account.AccountApp";

    public static synchronized AppContext getInstance()
    {
        if(instance == null)
        {
            instance = new AppContext();
        }
        return instance;
    }

    private AppContext()
    {
        panel = null;
        sizeMatchesScreen = true;
        minimizedWindows = new Vector();
        usedBackgrounds = new Hashtable();
        (new TrayManager()).updateTray();
        PopupPool popuppool = new PopupPool();
        PopupFactory.setSharedInstance(popuppool);
        DefaultShortcuts.createDefaultShortcuts();
        // In both cases processWindowEvent still iconifies and hides the frame on closing; on
        // Linux the default close action is switched off.
        if(!AppConfig2.isLinux)
            setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        else
            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        panel = new CanvasHost(this);
        SelectionHandler.getInstance().attach(panel);
        setIconImage(AppUtils.loadImage("skin/icon.png").getImage());
        setTitle("\u672A\u6765\u4E4B\u7A97");
        int width = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
        int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
        sizeMatchesScreen = width == Toolkit.getDefaultToolkit().getScreenSize().width;
        setBounds(0, 0, width, height);
        // setUndecorated is only allowed while the frame is not yet displayable, so it has to stay
        // before the frame is first shown.
        setUndecorated(true);
        OverlayPainter.getInstance().setTarget(panel);
        panel.setSize(new Dimension(width, height));
        add(panel, "Center");
        AppSettings2.getInstance().setMainWindow(panel);
        AppLauncher.getInstance().setListener(panel);
        addComponentListener(new ResizeListener4(this));
        addWindowListener(new RestoreWindowListener(this));
        JRootPane jrootpane = getRootPane();
        // F7 works wherever focus is inside the frame.
        jrootpane.registerKeyboardAction(new ActionHandler(this), KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        Runtime.getRuntime().addShutdownHook(new SaveSettingsThread(this));
        (new FrameWorkerThread(this)).start();
        // A missing or unreadable env.properties only ends the constructor early; since this is
        // the last step, the frame is already fully set up.
        try
        {
            File file = new File("env.properties");
            FileInputStream fileinputstream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(fileinputstream);
            fileinputstream.close();
            properties.getProperty("time");
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return;
        }
        catch(IOException ioexception)
        {
            return;
        }
    }

    /**
     * Only acts when sizeMatchesScreen was true at start-up and a taskbar window exists. If the
     * screen size now differs from the configured one, the screen size wins and the panel is
     * refreshed. The frame then covers the screen and the taskbar window becomes a full-width
     * strip at the bottom: a 1920x1080 screen with taskbar height 40 gives (0, 1040, 1920, 40).
     */
    final void updateWindowBounds()
    {
        if(!sizeMatchesScreen)
            return;
        Window window;
        if((window = panel.getTaskbarWindow()) == null)
            return;
        int width = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
        int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        if(screenWidth != width || screenHeight != height)
        {
            width = screenWidth;
            height = screenHeight;
            panel.refresh();
        }
        setBounds(0, 0, width, height);
        int taskbar_height = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
        Rectangle rectangle = window.getBounds();
        Rectangle jbar_bounds = new Rectangle(0, height - taskbar_height, width, taskbar_height);
        if(!rectangle.equals(jbar_bounds))
            window.setBounds(jbar_bounds);
    }

    /**
     * 201 is WindowEvent.WINDOW_CLOSING and state 1 is Frame.ICONIFIED, so after the default close
     * handling the frame is iconified and hidden.
     */
    protected final void processWindowEvent(WindowEvent windowevent)
    {
        super.processWindowEvent(windowevent);
        if(windowevent.getID() == 201)
        {
            setState(1);
            setVisible(false);
        }
    }

    public final CanvasHost getPanel()
    {
        return panel;
    }

    public final void refreshPanel()
    {
        panel.refresh();
    }

    /**
     * Records each currently visible inner window, hides it and turns its focus off, then hides
     * the frame; windows that were already hidden are not recorded, so restoreWindows won't show
     * them.
     */
    public final void minimizeAll()
    {
        panel.prepareMinimize();
        UiComponent frames[] = panel.getFrames();
        for(int i = 0; i < frames.length; i++)
            if(frames[i].isVisible())
            {
                frames[i].setVisible(false);
                minimizedWindows.add(frames[i]);
                frames[i].setFocusEnabled(false);
            }

        setVisible(false);
    }

    /**
     * Shows the frame, refits it, then shows the recorded windows from last to first so the first
     * recorded is shown last. That window is read before the list is cleared, and focus goes to it
     * through invokeLater, after the events already queued.
     */
    public final void restoreWindows()
    {
        // The NORMAL state clears any iconified or maximized state before showing the
        // frame.
        setExtendedState(JFrame.NORMAL);
        if(!isVisible())
            setVisible(true);
        updateWindowBounds();
        if(minimizedWindows.size() > 0)
        {
            for(int i = 0; i < minimizedWindows.size(); i++)
            {
                UiComponent window;
                (window = (UiComponent)minimizedWindows.elementAt(minimizedWindows.size() - 1 - i)).setVisible(true);
            }

            UiComponent firstwindow = (UiComponent)minimizedWindows.elementAt(0);
            minimizedWindows.removeAllElements();
            SwingUtilities.invokeLater(new RestoreFocusTask(this, firstwindow));
        }
    }

    /**
     * Copies the first three arguments into AppUtils static fields.
     */
    public static void setConfig(String version, String channel, String websiteUrl, String unused)
    {
        AppUtils.version = version;
        AppUtils.channel = channel;
        AppUtils.websiteUrl = websiteUrl;
    }

    /**
     * The panel is bound to this frame and initialized before any app starts; apps then launch as
     * saved apps, default apps, then restored apps.
     */
    public final void showWindow()
    {
        setVisible(true);
        // Clear leftover png files from the temp folder
        File file;
        if((file = new File("temp")).exists() && file.isDirectory())
        {
            File tempFiles[] = file.listFiles();
            for(int i = 0; i < tempFiles.length; i++)
                if(tempFiles[i].getAbsolutePath().endsWith(".png") && tempFiles[i].isFile())
                    tempFiles[i].delete();
        }
        panel.setFrame(this);
        panel.initialize();
        AppLauncher.getInstance().launchSavedApps();
        AppLauncher.getInstance().launchDefaultApps();
        AppLauncher.getInstance().restoreApps();
    }

    public static void openAccountApp()
    {
        AppLauncher.getInstance().launchByName(accountAppClass);
    }

    /**
     * Forwards the string to AppSettings2.openAccountApp; nothing here sets any text.
     */
    public static void setStatusText(String adUrl)
    {
        AppSettings2.getInstance().openAccountApp(adUrl);
    }

    /**
     * Restyles and relays out the panel only when the current tab index equals
     * AppConfig2.guiStyleAlt.
     */
    public final void refreshIfNeeded()
    {
        int tabIndex = AppSettings2.getInstance().getTabIndex();
        if(tabIndex == AppConfig2.guiStyleAlt)
        {
            panel.updateStyle();
            panel.relayout();
        }
    }

    /**
     * Decodes the bytes with the platform default charset; null means the file couldn't be opened
     * or read.
     */
    private static String readTextFile(File file)
    {
        try
        {
            FileInputStream fileinputstream = new FileInputStream(file);
            byte bytes[] = new byte[fileinputstream.available()];
            fileinputstream.read(bytes);
            fileinputstream.close();
            return new String(bytes);
        }
        catch(FileNotFoundException filenotfoundexception) { }
        catch(IOException ioexception) { }
        return null;
    }

    /**
     * Unlike updateWindowBounds, this does not check for a missing taskbar window before setting
     * its cursor.
     */
    static void resetCursors(AppContext appcontext)
    {
        UiComponent frames[] = appcontext.panel.getFrames();
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
        for(int i = 0; i < frames.length; i++)
            if(frames[i].isVisible())
            {
                frames[i].setCursor(cursor);
                frames[i].getFrameUi().applyCursor(cursor);
                frames[i].getFrameUi().refreshCursor();
            }

        appcontext.panel.getTaskbarWindow().setCursor(cursor);
        appcontext.panel.setCursor(cursor);
    }

    // Shows the first background image from "backimage" that has not been used yet
    static void showNextBackground(AppContext appcontext)
    {
        // Entries are visited in listFiles order: a sub-folder gives its first unused file, a
        // plain file is taken if unused. Picks are never removed from usedBackgrounds here, so
        // once all are shown the background stops changing; a missing folder makes listFiles
        // return null and nothing happens.
        File dir = new File("backimage");
        File next = null;
        File files[];
        if((files = dir.listFiles()) != null)
        {
            for(int i = 0; i < files.length; i++)
            {
                File entry;
                if((entry = files[i]).isDirectory())
                {
                    File subfiles[] = entry.listFiles();
                    for(int j = 0; j < subfiles.length; j++)
                    {
                        if(!appcontext.usedBackgrounds.containsKey(subfiles[j]))
                        {
                            appcontext.usedBackgrounds.put(subfiles[j], 0);
                            next = subfiles[j];
                            break;
                        }
                    }
                    if(next != null)
                        break;
                } else
                if(!appcontext.usedBackgrounds.containsKey(entry))
                {
                    appcontext.usedBackgrounds.put(entry, 0);
                    next = entry;
                    break;
                }
            }
            if(next != null)
            {
                ImageIcon icon = new ImageIcon(next.getAbsolutePath());
                appcontext.panel.setBackgroundImage(icon.getImage());
            }
            return;
        }
    }

    static String loadTextFile(AppContext appcontext, File file)
    {
        return readTextFile(file);
    }

}
