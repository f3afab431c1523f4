package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop shell as ShellLauncher starts it. The shell reads and seeds its data folders in the
 * working directory, so every test runs in a new JVM whose working directory is a new temporary
 * folder; the checks run there (main below) and the test passes when that JVM exits with 0.
 */
public class ShellTest {

  // ---- started in the child JVM ----

  /** The element a test entry launches: counts its runs. */
  public static final class Probe extends BaseElement {
    static volatile int executed;
    static volatile int started;

    public void execute() {
      executed++;
    }

    public void onStart() {
      started++;
    }
  }

  public static void main(String[] args) throws Exception {
    try {
      Method check = ShellTest.class.getDeclaredMethod(args[0]);
      check.invoke(null);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(2);
    }
    System.exit(0);
  }

  static void check(boolean ok, String what) {
    if (!ok) {
      System.out.println("FAILED: " + what);
      System.exit(1);
    }
  }

  static <T> T onEdt(Callable<T> c) throws Exception {
    Object[] result = new Object[1];
    Exception[] error = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = c.call();
      } catch (Exception e) {
        error[0] = e;
      }
    });
    if (error[0] != null) throw error[0];
    return (T) result[0];
  }

  /** Lets the queued launches and repaints run. */
  static void settle() throws Exception {
    Thread.sleep(300);
    onEdt(() -> null);
  }

  static File writeEntry(File file, String id, String app) throws Exception {
    BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    HashMap map = new HashMap();
    map.put("name", "probe");
    map.put("id", id);
    map.put("icon", new ImageIcon(image));
    map.put("bigicon", new ImageIcon(image));
    map.put("app", app);
    file.getParentFile().mkdirs();
    ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
    out.writeObject(map);
    out.close();
    return file;
  }

  static CanvasHost start() throws Exception {
    ShellLauncher.main(new String[] {"1.0", "1", "http://localhost:9/"});
    settle();
    return AppContext.getInstance().getPanel();
  }

  static FileIconButton iconOf(CanvasHost desktop, String name) {
    java.awt.Component[] c = desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue());
    for (int i = 0; i < c.length; i++)
      if (c[i] instanceof FileIconButton && ((FileIconButton) c[i]).getFile().getName().equals(name))
        return (FileIconButton) c[i];
    return null;
  }

  static class TestWindow extends UiComponent {
    TestWindow() {
      super("test", true);
    }

    public void initContent() {
    }

    public void setHovered(boolean b) {
    }

    public BufferedImage createIcon() {
      return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
  }

  static void checkStartsShell() throws Exception {
    CanvasHost desktop = start();
    int seeded = new File("disk/desktop").list().length;
    check(seeded > 0, "desktop entries seeded");
    check(AppContext.getInstance().isVisible(), "shell visible");
    check(desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue()).length == seeded, "one icon per desktop entry");
    check(desktop.getTaskbarWindow().isVisible(), "taskbar visible");
    check(new File("data/startmenu").list().length > 0, "start menu entries seeded");
  }

  static void checkShowDesktopHidesShell() throws Exception {
    start();
    onEdt(() -> {
      ActionProvider.getInstance().getAction(1).actionPerformed(null);
      return null;
    });
    check(!AppContext.getInstance().isVisible(), "shell hidden");
  }

  static void checkTrayMenuRestoresShell() throws Exception {
    start();
    onEdt(() -> {
      new ApplyAction().actionPerformed(null);
      new DesktopMenu().getItem(0).getActionListeners()[0].actionPerformed(null);
      return null;
    });
    check(AppContext.getInstance().isVisible(), "shell shown again");
  }

  static void checkToggleWindowsHidesAndRestores() throws Exception {
    start();
    TestWindow w = onEdt(() -> {
      TestWindow t = new TestWindow();
      t.setBounds(100, 100, 200, 150);
      t.setVisible(true);
      return t;
    });
    onEdt(() -> {
      new ToggleWindowsAction().actionPerformed(null);
      return null;
    });
    check(!w.isVisible(), "window minimized");
    onEdt(() -> {
      new ToggleWindowsAction().actionPerformed(null);
      return null;
    });
    check(w.isVisible(), "window restored");
  }

  static void checkDoubleClickOnIconLaunches() throws Exception {
    writeEntry(new File("disk/desktop/probe.dat"), "p1", Probe.class.getName());
    CanvasHost desktop = start();
    onEdt(() -> {
      FileIconButton icon = iconOf(desktop, "probe.dat");
      SelectionHandler.getInstance().onMouseClicked(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
      return null;
    });
    settle();
    check(Probe.executed == 1, "entry's element executed");
    check(WindowRegistry.getInstance().findFrameByName(Probe.class.getName()) != null, "element registered");
  }

  static void checkDeleteRemovesOnlySelectedIcon() throws Exception {
    writeEntry(new File("disk/desktop/probe.dat"), "p1", Probe.class.getName());
    CanvasHost desktop = start();
    int before = desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue()).length;
    onEdt(() -> {
      FileIconButton icon = iconOf(desktop, "probe.dat");
      icon.setSelected(true);
      desktop.getPopupMenu().setInvoker(icon);
      ((javax.swing.JMenuItem) desktop.getPopupMenu().getComponent(1)).doClick();
      return null;
    });
    check(!new File("disk/desktop/probe.dat").exists(), "file deleted");
    check(desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue()).length == before - 1, "one icon removed");
  }

  static void checkStartButtonOpensMenu() throws Exception {
    CanvasHost desktop = start();
    onEdt(() -> {
      AboutButton button = ((MainPanel2) ((PreviewWindow) desktop.getTaskbarWindow()).getContentPane().getComponent(0)).getLeftPanel().startButton;
      AboutButton.buttonPressed(button, new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
      return null;
    });
    check(desktop.getStartMenu().isVisible(), "start menu shown");
  }

  static void checkStartMenuEntryLaunches() throws Exception {
    File dir = new File("data/startmenu");
    dir.mkdirs();
    writeEntry(new File(dir, "probe.dat"), "p2", Probe.class.getName());
    CanvasHost desktop = start();
    onEdt(() -> {
      desktop.getStartMenu().setVisible(true);
      ProgramTree tree = findTree(desktop.getStartMenu());
      tree.setSelectionRow(0);
      ProgramTree.openSelected(tree, null);
      return null;
    });
    settle();
    check(Probe.executed == 1, "start menu entry launched");
    check(!desktop.getStartMenu().isVisible(), "start menu hidden");
  }

  /** 所有程序 with a start menu of folders only lists the folders. */
  static void checkShowAllListsFolders() throws Exception {
    writeEntry(new File("data/startmenu/games/probe.dat"), "p5", Probe.class.getName());
    CanvasHost desktop = start();
    int rows = onEdt(() -> {
      desktop.getStartMenu().setVisible(true);
      ProgramTree tree = findTree(desktop.getStartMenu());
      java.awt.Container column = (java.awt.Container) SwingUtilities.getAncestorOfClass(RoundedDialogPanel.class, tree);
      java.awt.Component button = ((java.awt.Container) column.getComponent(1)).getComponent(0);
      button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      return tree.getRowCount();
    });
    check(rows == 1, "the folder listed");
  }

  /** A click on the start menu column's button of that text. */
  static void clickButton(java.awt.Container c, String text) {
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof IconButton && ((IconButton) child).getText().equals(text))
        child.dispatchEvent(new MouseEvent(child, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      if (child instanceof java.awt.Container) clickButton((java.awt.Container) child, text);
    }
  }

  static void checkStartMenuColumnOpensManagers() throws Exception {
    CanvasHost desktop = start();
    onEdt(() -> {
      desktop.getStartMenu().setVisible(true);
      clickButton(desktop.getStartMenu(), "小工具管理");
      clickButton(desktop.getStartMenu(), "背景设置");
      return null;
    });
    settle();
    check(WindowRegistry.getInstance().findFrameByName("unnamed.WidgetManagerTask") != null, "小工具管理 opened");
    check(WindowRegistry.getInstance().findFrameByName("unnamed.SkinManagerTask") != null, "背景设置 opened");
  }

  static void checkStartMenuOpensWireless() throws Exception {
    CanvasHost desktop = start();
    onEdt(() -> {
      desktop.getStartMenu().setVisible(true);
      ProgramTree tree = findTree(desktop.getStartMenu());
      for (int i = 0; i < tree.getRowCount(); i++)
        if (((FileTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile().getName().equals("wireless.dat"))
          tree.setSelectionRow(i);
      ProgramTree.openSelected(tree, null);
      return null;
    });
    settle();
    WirelessDialog dialog = onEdt(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w instanceof WirelessDialog && w.isShowing()) return (WirelessDialog) w;
      return null;
    });
    check(dialog != null, "wireless dialog shown");
    check(WirelessDialogTest.label(dialog, "Tp-Link") != null, "the stand-in's network listed");
  }

  static ProgramTree findTree(java.awt.Container c) {
    for (int i = 0; i < c.getComponentCount(); i++) {
      java.awt.Component child = c.getComponent(i);
      if (child instanceof ProgramTree) return (ProgramTree) child;
      if (child instanceof java.awt.Container) {
        ProgramTree t = findTree((java.awt.Container) child);
        if (t != null) return t;
      }
    }
    return null;
  }

  static void checkAddedDesktopEntryGetsIcon() throws Exception {
    CanvasHost desktop = start();
    File entryFile = writeEntry(new File("entries/probe.dat"), "p3", Probe.class.getName());
    EntryInfo entry = AppInfoParser.parse(entryFile);
    int before = desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue()).length;
    onEdt(() -> {
      desktop.getIconManager().addIcons("disk/desktop/probe.dat", entry);
      return null;
    });
    check(desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue()).length == before + 1, "icon added");
    onEdt(() -> {
      desktop.getIconManager().removeIconsFor(entry);
      return null;
    });
    check(desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue()).length == before, "icon removed");
    check(!new File("disk/desktop/probe.dat").exists(), "entry file removed");
  }

  static void checkSeedingSkipsFilledFolders() throws Exception {
    File own = writeEntry(new File("data/shortcut/own.dat"), "p4", Probe.class.getName());
    DefaultShortcuts.createDefaultShortcuts();
    check(new File("data/shortcut").list().length == 1, "filled folder left alone");
    check(new File("disk/desktop").list().length > 0, "empty folder seeded");
    check(own.exists(), "own entry kept");
  }

  static void checkTaskbarButtonTogglesWindow() throws Exception {
    start();
    TestWindow w = onEdt(() -> {
      TestWindow t = new TestWindow();
      t.setBounds(100, 100, 200, 150);
      t.setVisible(true);
      return t;
    });
    check(w.getDesktopIcon().getParent() != null, "window has a taskbar button");
    onEdt(() -> {
      w.minimize();
      MenuHost button = w.getDesktopIcon();
      button.setSize(40, 30);
      button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
      return null;
    });
    check(w.isVisible(), "taskbar button brings the window back");
  }

  static void checkIconPositionsSurviveRestart() throws Exception {
    CanvasHost desktop = start();
    onEdt(() -> {
      iconOf(desktop, "webfilm.dat").setLocation(300, 200);
      return null;
    });
    new SaveSettingsThread(AppContext.getInstance()).run();
    check(new File("data/app.dat").exists(), "settings written");
    Point restored = onEdt(() -> iconOf(new CanvasHost(AppContext.getInstance()), "webfilm.dat").getLocation());
    check(restored.equals(new Point(300, 200)), "position restored, not " + restored);
  }

  static void checkShortDragLeavesIconInPlace() throws Exception {
    CanvasHost desktop = start();
    Point moved = onEdt(() -> {
      FileIconButton icon = iconOf(desktop, "webfilm.dat");
      icon.setLocation(300, 200);
      // a drag that ends at its first step: the press at (20, 20) is where it is released
      SelectionHandler.getInstance().onMouseDragged(new MouseEvent(icon, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, 20, 20, 1, false, MouseEvent.NOBUTTON));
      SelectionHandler.getInstance().onMouseReleased(new MouseEvent(icon, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
      return icon.getLocation();
    });
    check(moved.equals(new Point(300, 200)), "icon stays where it was, not at " + moved);
  }

  static void checkQuickLaunchButtonLaunches() throws Exception {
    writeEntry(new File("data/shortcut/probe.dat"), "p5", Probe.class.getName());
    start();
    onEdt(() -> {
      SkinIconButton button = new SkinIconButton(new File("data/shortcut/probe.dat"));
      button.setSize(20, 20);
      SkinIconButton.fireIfInside(button, new Point(5, 5));
      SkinIconButton.fireIfInside(button, new Point(5, 5));
      return null;
    });
    settle();
    check(Probe.executed == 1 && Probe.started == 1, "launched once, raised on the second launch");
  }

  static void checkAppNameReachesItsElement() throws Exception {
    start();
    AppLauncher.getInstance().launchByName("com.sns.tv.app.widget.clock.ClockApp");
    settle();
    check(WindowRegistry.getInstance().findFrameByName("unnamed.ClockWidget") != null, "ClockApp runs as ClockWidget");
  }

  // ---- the tests ----

  private static void run(String check) throws Exception {
    runInJvm(ShellTest.class, check);
  }

  /** Runs test's main with the check in a JVM of its own, in a temporary working folder; it must exit 0. */
  static void runInJvm(Class<?> test, String check) throws Exception {
    File dir = Files.createTempDirectory(test.getSimpleName()).toFile();
    List<String> cmd = new ArrayList<>();
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add("--add-exports");
    cmd.add("java.desktop/sun.awt=ALL-UNNAMED");
    cmd.add("--add-exports");
    cmd.add("java.desktop/sun.swing=ALL-UNNAMED");
    cmd.add("--add-exports");
    cmd.add("java.base/com.sun.crypto.provider=ALL-UNNAMED");
    cmd.add("-cp");
    StringBuilder cp = new StringBuilder();
    for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
      cp.append(new File(e).getAbsolutePath()).append(File.pathSeparator);
    cmd.add(cp.toString());
    cmd.add(test.getName());
    cmd.add(check);
    Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
    StringBuilder out = new StringBuilder();
    Thread reader = new Thread(() -> {
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        String line;
        while ((line = r.readLine()) != null) out.append(line).append('\n');
      } catch (java.io.IOException e) {
      }
    });
    reader.start();
    if (!p.waitFor(90, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
    reader.join(5000);
    try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
      files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
    }
    assertEquals(out.toString(), 0, p.exitValue());
  }

  @Test public void startsShell() throws Exception { run("checkStartsShell"); }
  @Test public void showDesktopHidesShell() throws Exception { run("checkShowDesktopHidesShell"); }
  @Test public void trayMenuRestoresShell() throws Exception { run("checkTrayMenuRestoresShell"); }
  @Test public void toggleWindowsHidesAndRestores() throws Exception { run("checkToggleWindowsHidesAndRestores"); }
  @Test public void doubleClickOnIconLaunches() throws Exception { run("checkDoubleClickOnIconLaunches"); }
  @Test public void deleteRemovesOnlySelectedIcon() throws Exception { run("checkDeleteRemovesOnlySelectedIcon"); }
  @Test public void startButtonOpensMenu() throws Exception { run("checkStartButtonOpensMenu"); }
  @Test public void startMenuEntryLaunches() throws Exception { run("checkStartMenuEntryLaunches"); }
  @Test public void addedDesktopEntryGetsIcon() throws Exception { run("checkAddedDesktopEntryGetsIcon"); }
  @Test public void seedingSkipsFilledFolders() throws Exception { run("checkSeedingSkipsFilledFolders"); }
  @Test public void shortDragLeavesIconInPlace() throws Exception { run("checkShortDragLeavesIconInPlace"); }
  @Test public void taskbarButtonTogglesWindow() throws Exception { run("checkTaskbarButtonTogglesWindow"); }
  @Test public void iconPositionsSurviveRestart() throws Exception { run("checkIconPositionsSurviveRestart"); }
  @Test public void quickLaunchButtonLaunches() throws Exception { run("checkQuickLaunchButtonLaunches"); }
  @Test public void appNameReachesItsElement() throws Exception { run("checkAppNameReachesItsElement"); }
  @Test public void startMenuColumnOpensManagers() throws Exception { run("checkStartMenuColumnOpensManagers"); }
  @Test public void showAllListsFolders() throws Exception { run("checkShowAllListsFolders"); }
  @Test public void startMenuOpensWireless() throws Exception { run("checkStartMenuOpensWireless"); }
}
