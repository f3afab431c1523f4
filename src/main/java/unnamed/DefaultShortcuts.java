/*
 * Seeds four local directories with serialized shortcut records the first time each is found
 * empty. A single instance, built when the class is initialized, describes each shortcut as a
 * seven-slot array. createDefaultShortcuts picks which arrays go into each directory, and
 * writeShortcutFile turns one array into a map that Java serialization writes to a .dat file. Web
 * shortcuts carry a three-slot parameter array for the browser app, and a configuration setting
 * can move their page address to another host.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Random;

import javax.swing.ImageIcon;

public final class DefaultShortcuts
{
  /**
   * Created during class initialization, so the shortcut-host setting read by page is fixed from
   * then on; later changes to the setting do not reach these arrays.
   */
  private static DefaultShortcuts instance = new DefaultShortcuts();
  /**
   * Each *Info array is the parameter block stored under "param": a Boolean false, a display title
   * and a page address.
   */
  private Object[] filmInfo;
  /**
   * Each *Shortcut array uses the slot order that writeShortcutFile reads: id, small icon path,
   * big icon path, display name, application class name, parameter array or null, and file name
   * without extension.
   */
  private Object[] filmShortcut;
  private Object[] filmLibInfo;
  private Object[] filmLibShortcut;
  private Object[] newTheaterInfo;
  private Object[] newTheaterShortcut;
  private Object[] movieInfo;
  private Object[] movieShortcut;
  private Object[] operaInfo;
  private Object[] operaShortcut;
  private Object[] musicInfo;
  private Object[] musicShortcut;
  private Object[] accountInfo;
  private Object[] accountShortcut;
  private Object[] searchInfo;
  private Object[] searchShortcut;
  private Object[] snsBrowserInfo;
  private Object[] snsBrowserShortcut;
  private Object[] skinManagerShortcut;
  private Object[] widgetManagerShortcut;
  private Object[] playerShortcut;
  private Object[] wirelessShortcut;

  public DefaultShortcuts()
  {
    this.filmInfo = new Object[] { Boolean.valueOf(false), "电影帝国", page("http://203.0.113.10/film/") };
    this.filmShortcut = new Object[] { "1", "app/icon/film16.png", "app/icon/film48.png", "电影帝国", "com.sns.tv.app.browser.BrowserApp", this.filmInfo, "webfilm" };

    this.filmLibInfo = new Object[] { Boolean.valueOf(false), "电影馆", page("http://203.0.113.10/lib/web/") };
    this.filmLibShortcut = new Object[] { "2", "app/icon/libweb16.png", "app/icon/libweb48.png", "电影馆", "com.sns.tv.app.browser.BrowserApp", this.filmLibInfo, "webfilmlib" };

    this.newTheaterInfo = new Object[] { Boolean.valueOf(false), "新剧场", page("http://203.0.113.10/newtheater/") };
    this.newTheaterShortcut = new Object[] { "3", "app/icon/newjuchang16.png", "app/icon/newjuchang48.png", "新剧场", "com.sns.tv.app.browser.BrowserApp", this.newTheaterInfo, "newtheater" };

    this.movieInfo = new Object[] { Boolean.valueOf(false), "电影院", page("http://203.0.113.10/movie/") };
    this.movieShortcut = new Object[] { "4", "app/icon/movie16.png", "app/icon/movie48.png", "电影院", "com.sns.tv.app.browser.BrowserApp", this.movieInfo, "webmovie" };

    this.operaInfo = new Object[] { Boolean.valueOf(false), "剧集馆", page("http://203.0.113.10/ant/web/") };
    this.operaShortcut = new Object[] { "5", "app/icon/antweb16.png", "app/icon/antweb48.png", "剧集馆", "com.sns.tv.app.browser.BrowserApp", this.operaInfo, "webant" };

    this.musicInfo = new Object[] { Boolean.valueOf(false), "音乐帝国", page("http://203.0.113.10/music/") };
    this.musicShortcut = new Object[] { "6", "app/icon/music16.png", "app/icon/music48.png", "音乐帝国", "com.sns.tv.app.browser.BrowserApp", this.musicInfo, "webmusic" };

    // The account address comes from AppUtils and does not pass through page, so the shortcut-host
    // setting leaves it unchanged.
    this.accountInfo = new Object[] { Boolean.valueOf(false), "我的帐户", AppUtils.getAuthServiceUrl() };
    this.accountShortcut = new Object[] { "7", "app/icon/account_1.png", "app/icon/account_2.png", "我的帐户", "com.sns.tv.app.browser.BrowserApp", this.accountInfo, "account" };

    this.searchInfo = new Object[] { Boolean.valueOf(false), "搜索", page("http://support.vendor.example/search/") };
    this.searchShortcut = new Object[] { "8", "app/icon/search_1.png", "app/icon/search_2.png", "搜索", "com.sns.tv.app.browser.BrowserApp", this.searchInfo, "search" };

    this.snsBrowserInfo = new Object[] { Boolean.valueOf(false), "SNS浏览器", page("http://192.168.16.98/belief/") };
    this.snsBrowserShortcut = new Object[] { "9", "app/icon/browser_1.png", "app/icon/browser_2.png", "SNS浏览器", "com.sns.tv.app.browser.BrowserApp", this.snsBrowserInfo, "snsbrowser" };

    // Non-browser shortcuts have a null parameter slot, so their maps get no "param" key.
    this.skinManagerShortcut = new Object[] { "10", "app/icon/skinmanager_1.png", "app/icon/skinmanager_2.png", "背景设置", "com.sns.tv.app.skin.SkinManagerApp", null, "skinmanager" };

    this.widgetManagerShortcut = new Object[] { "11", "app/icon/widgetmanager_1.png", "app/icon/widgetmanager_2.png", "小工具管理", "com.sns.tv.app.widget.WidgetManagerApp", null, "widgetmanager" };

    this.playerShortcut = new Object[] { "12", "app/player/player16.png", "app/player/player48.png", "SNS播放器", "com.sns.tv.app.player.PlayerApp", null, "player" };

    // Both icon slots point at the default image, which writeShortcutFile also uses as its
    // fallback.
    this.wirelessShortcut = new Object[] { "13", "app/default.png", "app/default.png", "无线网络", "unnamed.WirelessApp", null, "wireless" };
  }

  /**
   * A page address with its host replaced by the setting "shortcuthost" when that is given.
   */
  private static String page(String url)
  {
    String host = ServerConfig.getProperty(ServerConfig.SHORTCUT_HOST_KEY);
    return host == null ? url : host + url.substring(url.indexOf('/', "http://".length()) + 1);
  }

  public static void createDefaultShortcuts()
  {
    // Each directory is handled the same way: it is created if needed, and its shortcut set is
    // written only when it holds no entries, so a directory that already has any entry is left as
    // it is.
    DefaultShortcuts shortcuts = instance;
    File dir = new File("data/local");
    if ((!dir.exists()) || (!dir.isDirectory())) {
      dir.mkdirs();
    }
    // hasFiles treats a listing failure like an empty directory, so if mkdirs failed the writes
    // are still attempted, and each failure is only printed.
    if (!hasFiles(dir)) {
      writeShortcutFile(shortcuts.skinManagerShortcut, dir);
      writeShortcutFile(shortcuts.widgetManagerShortcut, dir);
      writeShortcutFile(shortcuts.accountShortcut, dir);
      writeShortcutFile(shortcuts.searchShortcut, dir);
    }

    shortcuts = instance;
    dir = new File("disk/desktop");
    if ((!dir.exists()) || (!dir.isDirectory())) {
      dir.mkdirs();
    }
    if (!hasFiles(dir)) {
      // The browser and player shortcuts are added only when AppConfig2.isLinux is set; the film
      // shortcuts are written on every platform.
      if (AppConfig2.isLinux) {
        writeShortcutFile(shortcuts.snsBrowserShortcut, dir);
        writeShortcutFile(shortcuts.playerShortcut, dir);
      }
      writeShortcutFile(shortcuts.filmShortcut, dir);
      writeShortcutFile(shortcuts.newTheaterShortcut, dir);
      writeShortcutFile(shortcuts.filmLibShortcut, dir);
      writeShortcutFile(shortcuts.movieShortcut, dir);
      writeShortcutFile(shortcuts.operaShortcut, dir);
      writeShortcutFile(shortcuts.musicShortcut, dir);
    }

    shortcuts = instance;
    dir = new File("data/shortcut");
    if ((!dir.exists()) || (!dir.isDirectory())) {
      dir.mkdirs();
    }
    if (!hasFiles(dir)) {
      if (AppConfig2.isLinux) {
        writeShortcutFile(shortcuts.snsBrowserShortcut, dir);
        writeShortcutFile(shortcuts.playerShortcut, dir);
      }
      writeShortcutFile(shortcuts.accountShortcut, dir);
      writeShortcutFile(shortcuts.searchShortcut, dir);
    }

    shortcuts = instance;
    dir = new File("data/startmenu");
    if ((!dir.exists()) || (!dir.isDirectory())) {
      dir.mkdirs();
    }
    if (!hasFiles(dir)) {
      writeShortcutFile(shortcuts.filmShortcut, dir);
      writeShortcutFile(shortcuts.filmLibShortcut, dir);
      writeShortcutFile(shortcuts.movieShortcut, dir);
      writeShortcutFile(shortcuts.operaShortcut, dir);
      writeShortcutFile(shortcuts.musicShortcut, dir);

      writeShortcutFile(shortcuts.newTheaterShortcut, dir);
      // The wireless shortcut is written only into the start menu directory.
      writeShortcutFile(shortcuts.wirelessShortcut, dir);
      if (AppConfig2.isLinux) {
        writeShortcutFile(shortcuts.snsBrowserShortcut, dir);
        writeShortcutFile(shortcuts.playerShortcut, dir);
      }
    }
  }

  private static void writeShortcutFile(Object[] data, File dir) {
    // Slots are read by position, so a shortcut array with fewer than seven slots, or with a null
    // in slots 0 to 4, fails here with an uncaught exception.
    String id = data[0].toString();
    String iconPath = data[1].toString();
    String bigiconPath = data[2].toString();
    String name = data[3].toString();
    String app = data[4].toString();
    Object[] params = (Object[])data[5];
    String fileName = data[6].toString();
    ImageIcon dImage = AppUtils.loadImage("app/default.png");
    ImageIcon small = AppUtils.loadImage(iconPath);
    ImageIcon big = AppUtils.loadImage(bigiconPath);
    // A missing icon at either size falls back to the default image loaded above.
    if (small == null) {
      small = dImage;
    }
    if (big == null) {
      big = dImage;
    }
    // These key names are what a reader of the files must look up; "process" reuses the display
    // name.
    HashMap map = new HashMap();
    map.put("name", name);
    map.put("id", id);
    map.put("icon", small);
    map.put("bigicon", big);
    map.put("app", app);
    map.put("process", name);
    if (params != null) {
      map.put("param", params);
    }
    if (fileName == null) {
      fileName = "" + new Random().nextInt();
    }
    try {
      // The file name is slot 6 plus ".dat". Writing one shortcut into the same directory twice
      // replaces the earlier file, while the same shortcut in different directories gives separate
      // copies.
      File file = new File(dir, fileName + ".dat");
      FileOutputStream fs = new FileOutputStream(file);
      try {
        // Closing the object stream also closes the file stream; the finally block closes it again
        // so the handle is released even when writeObject throws.
        ObjectOutputStream os = new ObjectOutputStream(fs);
        os.writeObject(map);
        os.close();
      } finally {
        fs.close();
      }
    } catch (FileNotFoundException e) {
      // Failures are printed and swallowed, so the caller goes on to the next shortcut.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static boolean hasFiles(File dir) {
    // listFiles returns null when dir is not a directory or cannot be read, and both cases count
    // as having no files.
    File[] files = dir.listFiles();
    return (files != null) && (files.length != 0);
  }
}
