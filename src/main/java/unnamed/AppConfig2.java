/*
 * Holds the desktop's layout sizes, font choices and a few string settings in one lazily created
 * singleton. The settings are read once from env.properties in the working directory. Each public
 * or private ...Key field names a property, and the default field declared next to it is what a
 * getter returns when that property is absent. getInt parses stored values as integers, getString
 * returns stored text, and getFont parses "name|style|size" entries and caches the resulting Font
 * back into the same Properties. refreshScreenSize writes the current screen size into the
 * properties, so later getInt calls for the screen keys return it instead of the class-load
 * defaults.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public final class AppConfig2 {
    public static String basePath = "";
    public static String backgroundImageKey = "backgroundimage";
    private static String defaultBackgroundImage = "d_bgimage.jpg";
    public static String frameIconKey = "frameicon";
    private static String defaultFrameIcon = "skin/icon.png";
    public static String screenWidthKey = "screen_w";
    /**
     * The screen defaults are taken from the toolkit once, when the class loads; a later change of
     * resolution is seen only after refreshScreenSize.
     */
    private static int defaultScreenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    public static String screenHeightKey = "screen_h";
    private static int defaultScreenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    public static String frameTitleHeightKey = "frametitleheight";
    private static int defaultFrameTitleHeight = 25;
    public static String taskbarHeightKey = "taskbarheight";
    private static int defaultTaskbarHeight = 40;
    public static String frameBorderTopKey = "frame_border_top";
    /**
     * The top border defaults to the title height, 25.
     */
    private static int defaultFrameBorderTop = defaultFrameTitleHeight;
    public static String frameAbnormityBorderTopKey = "frame_abnormity_border_top";
    private static int defaultFrameAbnormityBorderTop = 52;
    public static String frameBorderBottomKey = "frame_border_bottom";
    private static int defaultFrameBorderBottom = 8;
    public static String frameBorderLeftKey = "frame_border_left";
    private static int defaultFrameBorderLeft = 7;
    public static String frameBorderRightKey = "frame_border_right";
    private static int defaultFrameBorderRight = 7;
    public static String frameTitleIconWKey = "frame_titleicon_w";
    private static int defaultFrameTitleIconW = 18;
    public static String frameTitleIconHKey = "frame_titleicon_h";
    private static int defaultFrameTitleIconH = 18;
    public static String desktopShortIconWKey = "desktopshorticon_w";
    private static int defaultDesktopShortIconW = 90;
    public static String desktopShortIconHKey = "desktopshorticon_h";
    private static int defaultDesktopShortIconH = 90;
    public static String desktopShortIconTextHKey = "desktopshorticon_text_h";
    private static int defaultDesktopShortIconTextH = 50;
    public static String desktopShortIconIconWKey = "desktopshorticon_icon_w";
    private static int defaultDesktopShortIconIconW = 48;
    public static String desktopShortIconIconHKey = "desktopshorticon_icon_h";
    private static int defaultDesktopShortIconIconH = 48;
    public static String startMenuItemButtonWKey = "startmenu_itembutton_w";
    private static int defaultStartMenuItemButtonW = 106;
    public static String startMenuItemButtonHKey = "startmenu_itembutton_h";
    private static int defaultStartMenuItemButtonH = 22;
    public static String startMenuProgramTreeHKey = "startmenu_programtree_h";
    private static int defaultStartMenuProgramTreeH = 35;
    public static String startMenuTreeIconWKey = "startmenu_treeicon_w";
    private static int defaultStartMenuTreeIconW = 30;
    public static String guiStyleKey = "guistyle";
    /**
     * These are the two guistyle values; getInt falls back to guiStyleAlt (1), not
     * guiStyleDefault, when guistyle is unset.
     */
    public static int guiStyleDefault = 0;
    public static int guiStyleAlt = 1;
    public static String windowMinWKey = "window_min_w";
    private static int defaultWindowMinW = 200;
    public static String windowMinHKey = "window_min_h";
    private static int defaultWindowMinH = 200;
    /**
     * Case-insensitive test of the os.name system property for "linux".
     */
    public static boolean isLinux = System.getProperty("os.name").toLowerCase().indexOf("linux") >= 0;
    private static String defaultFontKey = "default_font";
    /**
     * The constructor may replace this font with an env.properties override. That replacement only
     * affects getFont's last fallback and its malformed-value returns.
     */
    private static Font defaultFont = new Font("宋体", 0, 12);
    private static Font largeFont = new Font("宋体", 0, 14);
    private static String desktopShortIconFontKey = "DesktopShortIcon_font";
    /**
     * These per-component defaults hold the Font objects that existed at class load, so an
     * override of defaultFont in the constructor does not reach itemButtonFont.
     */
    private static Font desktopShortIconFont = largeFont;
    private static String frameBarButtonFontKey = "FrameBarButtonUI_Font";
    private static Font frameBarButtonFont = largeFont;
    private static String frameTitlePaneFontKey = "SFrameTitlePane_Font";
    private static Font frameTitlePaneFont = largeFont;
    private static String trayIconButtonFontKey = "TrayIconButton_Font";
    private static Font trayIconButtonFont = largeFont;
    private static String webToolPaneFontKey = "WebToolPane_Font";
    private static Font webToolPaneFont = largeFont;
    private static String startMenuBackButtonFontKey = "StartMenuBackButton_Font";
    private static Font startMenuBackButtonFont = largeFont;
    private static String itemButtonFontKey = "ItemButton_Font";
    private static Font itemButtonFont = defaultFont;
    private static String programTreeFontKey = "ProgramTree_Font";
    private static Font programTreeFont = largeFont;
    public static String startMenuRightWKey = "startmenu_right_w";
    private static int defaultStartMenuRightW = 120;
    public static String startMenuLeftWKey = "startmenu_left_w";
    // golden ratio of the right column
    private static int defaultStartMenuLeftW = (int) (1.618123F * (float) defaultStartMenuRightW);
    public static String startMenuWKey = "startmenu_w";
    /**
     * With a right width of 120 the left width is (int) (1.618123 * 120) = 194, so the total
     * default is 194 + 120 + 20 = 334.
     */
    private static int defaultStartMenuW = defaultStartMenuLeftW + defaultStartMenuRightW + 20;
    public static String startMenuHKey = "startmenu_h";
    private static int defaultStartMenuH = 450;
    public static String startButtonWKey = "startbutton_w";
    private static int defaultStartButtonW = 40;
    public static String startButtonHKey = "startbutton_h";
    private static int defaultStartButtonH = 40;
    public static String desktopIconWKey = "desktopicon_w";
    private static int defaultDesktopIconW = 136;
    public static String desktopIconHKey = "desktopicon_h";
    /**
     * The desktop icon height follows the start button height, 40.
     */
    private static int defaultDesktopIconH = defaultStartButtonH;
    public static String shortcutButtonWKey = "shortcutbutton_w";
    private static int defaultShortcutButtonW = 28;
    public static String shortcutButtonHKey = "shortcutbutton_h";
    private static int defaultShortcutButtonH = 30;
    public static String shortcutButtonIconWKey = "shortcutbutton_icon_w";
    private static int defaultShortcutButtonIconW = 19;
    public static String shortcutButtonIconHKey = "shortcutbutton_icon_h";
    private static int defaultShortcutButtonIconH = 19;
    public static String taskbarIconWKey = "taskbaricon_w";
    private static int defaultTaskbarIconW = 32;
    public static String taskbarIconHKey = "taskbaricon_h";
    private static int defaultTaskbarIconH = 32;
    public static String trayIconWKey = "trayicon_w";
    private static int defaultTrayIconW = 24;
    public static String trayIconHKey = "trayicon_h";
    private static int defaultTrayIconH = 24;
    private static String startMenuBackButtonHKey = "startmenubackbutton_h";
    private static int defaultStartMenuBackButtonH = 32;
    private static String startMenuItemHKey = "startmenuitem_h";
    private static int defaultStartMenuItemH = 30;
    private static String startMenuItemIconHKey = "startmenuitem_icon_h";
    private static int defaultStartMenuItemIconH = 24;
    public static String soundDeviceKey = "sound_device";
    private static String defaultSoundDevice = "Master";
    /**
     * Holds String values loaded from the file, Integer screen sizes written by refreshScreenSize,
     * and Font objects cached by getFont.
     */
    private Properties properties = new Properties();
    private static AppConfig2 instance;

    static {
        new Color(57, 199, 245);
        new Color(72, 138, 222);
        new Color(38, 88, 187);
        new Color(113, 146, 200);
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private AppConfig2() {
        AppConfig2 config = this;
        // The path is relative, so the file is looked up in the process's working directory.
        try (FileInputStream stream = new FileInputStream(new File("env.properties"))) {
            config.properties.load(stream);
        } catch (FileNotFoundException e) {
            ;
        } catch (IOException e) {
            ;
        }

        if (this.properties == null) {
            this.properties = new Properties();
        }

        // a default font is written as "name|style|size"
        String text;
        Object value = null;
        if ((value = this.properties.get(defaultFontKey)) != null) {
            int first;
            int second;
            // Both separators must appear after position 0, so an empty name skips the override.
            // For example, "Serif|1|14" gives name Serif, style 1 and size 14. A non-numeric style
            // or size throws NumberFormatException out of the constructor and therefore out of
            // getInstance.
            if ((first = (text = value.toString()).indexOf("|")) > 0 && (second = text.indexOf("|", first + 1)) > 0) {
                String name = text.substring(0, first);
                String style = text.substring(first + 1, second);
                text = text.substring(second + 1);
                defaultFont = new Font(name, Integer.parseInt(style), Integer.parseInt(text));
            }
        }

    }

    /**
     * Creates the instance on first call and returns the same one afterwards; the file is
     * therefore read at most once per created instance.
     */
    public static AppConfig2 getInstance() {
        return instance == null ? (instance = new AppConfig2()) : instance;
    }

    public final int getInt(String key) {
        Object value = null;
        // A stored value is parsed with Integer.parseInt on its toString, which works for both
        // file text and the Integers put by refreshScreenSize; non-numeric text throws
        // NumberFormatException. When the value is absent, the key is compared against each known
        // key in turn, and an unknown key yields 0.
        return (value = this.properties.get(key)) == null ? (key.equals(screenWidthKey) ? defaultScreenWidth : (key.equals(screenHeightKey) ? defaultScreenHeight : (key.equals(frameTitleHeightKey) ? defaultFrameTitleHeight : (key.equals(taskbarHeightKey) ? defaultTaskbarHeight : (key.equals(frameBorderLeftKey) ? defaultFrameBorderLeft : (key.equals(frameBorderTopKey) ? defaultFrameBorderTop : (key.equals(frameBorderRightKey) ? defaultFrameBorderRight : (key.equals(frameBorderBottomKey) ? defaultFrameBorderBottom : (key.equals(frameTitleIconWKey) ? defaultFrameTitleIconW : (key.equals(frameTitleIconHKey) ? defaultFrameTitleIconH : (key.equals(desktopShortIconWKey) ? defaultDesktopShortIconW : (key.equals(desktopShortIconHKey) ? defaultDesktopShortIconH : (key.equals(desktopShortIconTextHKey) ? defaultDesktopShortIconTextH : (key.equals(desktopShortIconIconWKey) ? defaultDesktopShortIconIconW : (key.equals(desktopShortIconIconHKey) ? defaultDesktopShortIconIconH : (key.equals(guiStyleKey) ? guiStyleAlt : (key.equals(windowMinWKey) ? defaultWindowMinW : (key.equals(windowMinHKey) ? defaultWindowMinH : (key.equals(startMenuWKey) ? defaultStartMenuW : (key.equals(startMenuHKey) ? defaultStartMenuH : (key.equals(startButtonWKey) ? defaultStartButtonW : (key.equals(startButtonHKey) ? defaultStartButtonH : (key.equals(desktopIconWKey) ? defaultDesktopIconW : (key.equals(desktopIconHKey) ? defaultDesktopIconH : (key.equals(shortcutButtonWKey) ? defaultShortcutButtonW : (key.equals(shortcutButtonHKey) ? defaultShortcutButtonH : (key.equals(taskbarIconWKey) ? defaultTaskbarIconW : (key.equals(taskbarIconHKey) ? defaultTaskbarIconH : (key.equals(trayIconWKey) ? defaultTrayIconW : (key.equals(trayIconHKey) ? defaultTrayIconH : (key.equals(startMenuBackButtonHKey) ? defaultStartMenuBackButtonH : (key.equals(startMenuItemHKey) ? defaultStartMenuItemH : (key.equals(startMenuItemIconHKey) ? defaultStartMenuItemIconH : (key.equals(startMenuLeftWKey) ? defaultStartMenuLeftW : (key.equals(startMenuRightWKey) ? defaultStartMenuRightW : (key.equals(frameAbnormityBorderTopKey) ? defaultFrameAbnormityBorderTop : (key.equals(startMenuItemButtonWKey) ? defaultStartMenuItemButtonW : (key.equals(startMenuItemButtonHKey) ? defaultStartMenuItemButtonH : (key.equals(startMenuProgramTreeHKey) ? defaultStartMenuProgramTreeH : (key.equals(startMenuTreeIconWKey) ? defaultStartMenuTreeIconW : (key.equals(shortcutButtonIconWKey) ? defaultShortcutButtonIconW : (key.equals(shortcutButtonIconHKey) ? defaultShortcutButtonIconH : 0)))))))))))))))))))))))))))))))))))))))))) : Integer.parseInt(value.toString());
    }

    public final void refreshScreenSize() {
        int width = Toolkit.getDefaultToolkit().getScreenSize().width;
        int height = Toolkit.getDefaultToolkit().getScreenSize().height;
        // Stored as Integer objects; getInt handles them, but getString would not see them,
        // because getProperty ignores non-String values.
        this.properties.put(screenWidthKey, width);
        this.properties.put(screenHeightKey, height);
    }

    public final Font getFont(String name) {
        // The lookup key is always lower case, e.g. "ItemButton" becomes "itembutton_font", so a
        // font entry in env.properties is found only if its key is written in lower case.
        String key = name.toLowerCase() + "_font";
        Object value = null;
        if ((value = this.properties.get(key)) == null) {
            // The built-in keys are mixed case, so they are matched ignoring case. Any other name
            // falls back to defaultFont.
            return (key.equalsIgnoreCase(desktopShortIconFontKey) ? desktopShortIconFont : (key.equalsIgnoreCase(frameBarButtonFontKey) ? frameBarButtonFont : (key.equalsIgnoreCase(frameTitlePaneFontKey) ? frameTitlePaneFont : (key.equalsIgnoreCase(trayIconButtonFontKey) ? trayIconButtonFont : (key.equalsIgnoreCase(webToolPaneFontKey) ? webToolPaneFont : (key.equalsIgnoreCase(startMenuBackButtonFontKey) ? startMenuBackButtonFont : (key.equalsIgnoreCase(itemButtonFontKey) ? itemButtonFont : (key.equalsIgnoreCase(programTreeFontKey) ? programTreeFont : defaultFont))))))));
        } else if (value instanceof Font) {
            return (Font) value;
        } else {
            String text = value.toString();
            int first;
            int second;
            // A value missing either separator, or with an empty name, returns defaultFont without
            // caching, so it is parsed again on every call.
            if ((first = text.indexOf("|")) <= 0) {
                return defaultFont;
            } else if ((second = text.indexOf("|", first + 1)) <= 0) {
                return defaultFont;
            } else {
                String fontName = text.substring(0, first);
                String style = text.substring(first + 1, second);
                String size = text.substring(second + 1);
                Font font = new Font(fontName, Integer.parseInt(style), Integer.parseInt(size));
                // Replaces the text entry with the parsed Font, so later calls take the instanceof
                // branch and skip parsing.
                this.properties.put(key, font);
                return font;
            }
        }
    }

    public final String getString(String key) {
        String value;
        // getProperty returns only String values. When the key is absent, only the background
        // image, frame icon and sound device keys have defaults; any other key yields null.
        return (value = this.properties.getProperty(key)) == null ? (key.equals(backgroundImageKey) ? defaultBackgroundImage : (key.equals(frameIconKey) ? defaultFrameIcon : (key.equals(soundDeviceKey) ? defaultSoundDevice : (String) null))) : value;
    }
}
