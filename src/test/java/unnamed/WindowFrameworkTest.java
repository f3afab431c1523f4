package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Windows built on BaseFrame: title bar, move and resize by mouse, system menu, popups.
 * AppContext writes the program's folders (data/, disk/) into the working directory, so this runs
 * from a temporary one.
 */
public class WindowFrameworkTest {

  static final class TestFrame extends BaseFrame {
    int closed;

    TestFrame() {
      super("test", true);
    }

    @Override
    public Rectangle getViewBounds() {
      return null;
    }

    @Override
    public int getViewCount() {
      return 0;
    }

    @Override
    public void onPageChanged(int index) {
    }

    @Override
    public void closeWindow() {
      closed++;
      super.closeWindow();
    }
  }

  /**
   * The shell as AppContext.showWindow leaves it, without launching the saved apps.
   */
  @BeforeClass
  public static void showShell() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        AppContext shell = AppContext.getInstance();
        shell.setVisible(true);
        shell.getPanel().setFrame(shell);
        shell.getPanel().initialize();
      }
    });
  }

  static void flush() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
  }

  static void close(final TestFrame f) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { f.closeWindow(); } });
  }

  static TestFrame open(final int x, final int y, final int w, final int h) throws Exception {
    final TestFrame[] f = new TestFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        f[0] = new TestFrame();
        f[0].setBounds(x, y, w, h);
        f[0].setVisible(true);
      }
    });
    flush();
    return f[0];
  }

  /**
   * A window built on BaseFrame opens with its title bar; the bar's buttons maximize, restore,
   * minimize and close it; closing takes its taskbar button away at once.
   */
  @Test
  public void titleBarButtonsMaximizeRestoreMinimizeAndClose() throws Exception {
    final TestFrame f = open(50, 60, 400, 300);
    final AbstractTitleBar bar = ((BasicFrameUi) f.getFrameUi()).getTitleBar();
    assertTrue(bar.isShowing());
    assertTrue(f.getDesktop().getFrames().length > 0);
    assertTrue(f.getDesktopIcon().isShowing());

    SwingUtilities.invokeAndWait(new Runnable() { public void run() { bar.maximizeButton.doClick(); } });
    flush();
    AppConfig2 c = AppConfig2.getInstance();
    assertTrue(f.isMaximum());
    assertEquals(new Rectangle(0, 0, c.getInt(AppConfig2.screenWidthKey),
        c.getInt(AppConfig2.screenHeightKey) - c.getInt(AppConfig2.taskbarHeightKey)), f.getBounds());

    SwingUtilities.invokeAndWait(new Runnable() { public void run() { bar.maximizeButton.doClick(); } });
    flush();
    assertFalse(f.isMaximum());
    assertEquals(new Rectangle(50, 60, 400, 300), f.getBounds());

    SwingUtilities.invokeAndWait(new Runnable() { public void run() { bar.minimizeButton.doClick(); } });
    flush();
    assertTrue(f.isIconified());
    assertFalse(f.isVisible());

    SwingUtilities.invokeAndWait(new Runnable() { public void run() { bar.closeButton.doClick(); } });
    flush();
    assertEquals(1, f.closed);
    assertFalse(f.isDisplayable());
    assertEquals(null, f.getDesktopIcon().getParent());
  }

  private static MouseEvent event(Component c, int id, int x, int y, int clicks) {
    return new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y,
        clicks, false, MouseEvent.BUTTON1);
  }

  /**
   * Dragging the title bar moves a window, dragging its bottom-right corner resizes it and a
   * double click on the title bar maximizes it.
   */
  @Test
  public void dragMovesCornerResizesDoubleClickMaximizes() throws Exception {
    final TestFrame f = open(100, 100, 400, 300);
    final Component bar = ((BasicFrameUi) f.getFrameUi()).getTitleBar();
    WindowResizeHandler h0 = null;
    MouseListener[] ls = f.getMouseListeners();
    for (int i = 0; i < ls.length; i++) {
      if (ls[i] instanceof WindowResizeHandler) h0 = (WindowResizeHandler) ls[i];
    }
    final WindowResizeHandler h = h0;

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        h.mousePressed(event(bar, MouseEvent.MOUSE_PRESSED, 100, 10, 1));
        h.mouseDragged(event(bar, MouseEvent.MOUSE_DRAGGED, 150, 40, 1));
        h.mouseReleased(event(bar, MouseEvent.MOUSE_RELEASED, 150, 40, 1));
      }
    });
    flush();
    assertEquals(new Rectangle(150, 130, 400, 300), f.getBounds());

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        h.mousePressed(event(f, MouseEvent.MOUSE_PRESSED, 398, 298, 1));
        h.mouseDragged(event(f, MouseEvent.MOUSE_DRAGGED, 448, 338, 1));
        h.mouseReleased(event(f, MouseEvent.MOUSE_RELEASED, 448, 338, 1));
      }
    });
    flush();
    assertEquals(new Rectangle(150, 130, 450, 340), f.getBounds());

    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        h.mouseClicked(event(bar, MouseEvent.MOUSE_CLICKED, 100, 10, 2));
      }
    });
    flush();
    assertTrue(f.isMaximum());
    close(f);
  }

  /**
   * The system menu over the title bar shows through PopupPool in a window of its own; its items
   * follow the window's state and its close item closes the window.
   */
  @Test
  public void systemMenuFollowsStateAndCloses() throws Exception {
    final TestFrame f = open(80, 80, 400, 300);
    final Component bar = ((BasicFrameUi) f.getFrameUi()).getTitleBar();
    final ContextMenu menu = f.getDesktop().getFrameMenu();
    Runnable show = new Runnable() {
      public void run() {
        menu.menu.setVisible(false);
        menu.showAt(bar, 0, 20, false);
      }
    };
    SwingUtilities.invokeAndWait(show);
    flush();
    assertTrue(PopupFactory.getSharedInstance() instanceof PopupPool);
    assertTrue(menu.menu.isShowing());
    assertTrue(SwingUtilities.getWindowAncestor(menu.menu) instanceof OverrideRedirectWindow);
    assertFalse(item(menu, 0).isEnabled());
    assertTrue(item(menu, 2).isEnabled());

    SwingUtilities.invokeAndWait(new Runnable() { public void run() { item(menu, 2).doClick(); } });
    flush();
    assertTrue(f.isMaximum());
    SwingUtilities.invokeAndWait(show);
    flush();
    assertTrue(item(menu, 0).isEnabled());
    assertFalse(item(menu, 2).isEnabled());

    SwingUtilities.invokeAndWait(new Runnable() { public void run() { item(menu, 4).doClick(); } });
    flush();
    assertFalse(f.isDisplayable());
  }

  private static JMenuItem item(ContextMenu menu, int i) {
    return (JMenuItem) menu.menu.getComponent(i);
  }

  /**
   * A popup menu that fits inside its window is shown by PopupPool in that window.
   */
  @Test
  public void popupMenuShowsInsideItsWindow() throws Exception {
    final TestFrame f = open(120, 120, 400, 300);
    final JPopupMenu popup = new JPopupMenu();
    popup.add(new JMenuItem("a"));
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { popup.show(f.getPanel(), 60, 60); } });
    flush();
    assertTrue(popup.isShowing());
    assertSame(f, SwingUtilities.getWindowAncestor(popup));
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { popup.setVisible(false); } });
    close(f);
  }

  /**
   * "Show desktop" hides every open window, and a second use brings them back.
   */
  @Test
  public void toggleWindowsHidesAndRestores() throws Exception {
    final TestFrame f = open(60, 60, 300, 200);
    final ToggleWindowsAction toggle = new ToggleWindowsAction();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { toggle.actionPerformed(null); } });
    flush();
    assertFalse(f.isVisible());
    assertTrue(f.isHidden());
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { toggle.actionPerformed(null); } });
    flush();
    assertTrue(f.isVisible());
    close(f);
  }

  /**
   * A window's taskbar button shows on the screen as soon as the window opens: the taskbar, which
   * draws a snapshot of each window under its glass, keeps painting on the screen.
   */
  @Test
  public void taskbarButtonIsPaintedWhenAWindowOpens() throws Exception {
    final TestFrame f = open(200, 200, 300, 200);
    Thread.sleep(1000);
    flush();
    Rectangle r = new Rectangle(f.getDesktopIcon().getLocationOnScreen(), f.getDesktopIcon().getSize());
    BufferedImage shot = new Robot().createScreenCapture(r);
    int light = 0;
    for (int x = 0; x < shot.getWidth(); x++) {
      // below the taskbar's light top edge
      for (int y = 3; y < shot.getHeight(); y++) {
        if ((shot.getRGB(x, y) & 0xFF) > 150) light++;
      }
    }
    assertTrue("title pixels: " + light, light > 10);
    close(f);
  }

  /**
   * The title glow blur spreads a point as far as its radius and no further.
   */
  @Test
  public void gaussianBlurSpreadsWithinRadius() {
    BufferedImage src = new BufferedImage(21, 1, BufferedImage.TYPE_INT_ARGB);
    src.setRGB(10, 0, 0xFFFFFFFF);
    BufferedImage out = new GaussianBlurFilter(6f).filter(src, null);
    assertTrue((out.getRGB(11, 0) >>> 24) > 0);
    assertTrue((out.getRGB(16, 0) >>> 24) > 0);
    assertEquals(0, out.getRGB(17, 0) >>> 24);
  }
}
