package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * The desktop pane of the shell: background image, file icons in the PALETTE_LAYER, the app
 * windows (UiComponent) shown on it, the taskbar strip and the start menu.
 */
public final class CanvasHost extends JDesktopPane
{
    private JFrame window;
    private DesktopPaletteManager iconManager;
    private ActionHost actionHost;
    private PreviewWindow taskbarWindow;
    private FramelessDialog startMenu;
    private ContextMenu frameMenu;
    private ArrayList frames = new ArrayList();
    private Image backgroundImage;
    private BufferedImage image;
    private Object painter;
    private int paintMode;

    public CanvasHost(AppContext frame)
    {
        this.window = frame;
        setUI(new VideoComponentUI());
        paintMode = readPaintMode();
        String name = AppSettings2.getInstance().getBackImage();
        if(name == null)
            name = AppConfig2.getInstance().getString(AppConfig2.backgroundImageKey);
        ImageIcon icon = name == null ? null : AppUtils.loadImage(name);
        if(icon != null && icon.getIconWidth() > 0)
            backgroundImage = icon.getImage();
        iconManager = new DesktopPaletteManager(this);
        actionHost = new ActionHost(this);
    }

    /**
     * The saved style of data/app.dat wins over the one of env.properties.
     */
    private static int readPaintMode()
    {
        String style = AppSettings2.getInstance().getGuiStyle();
        if(style != null)
            try
            {
                return Integer.parseInt(style);
            }
            catch(NumberFormatException ex) { }
        return AppConfig2.getInstance().getInt(AppConfig2.guiStyleKey);
    }

    /**
     * Builds the taskbar strip and the start menu once the frame is showing.
     */
    public final void initialize()
    {
        if(taskbarWindow != null)
            return;
        taskbarWindow = new PreviewWindow(window);
        startMenu = new FramelessDialog();
        int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
        int taskbarHeight = getTaskbarHeight();
        startMenu.setLocation(0, height - taskbarHeight - startMenu.getHeight());
        taskbarWindow.attachWindow(startMenu);
        taskbarWindow.setVisible(true);
        taskbarWindow.setAlwaysOnTop(true);
        updateImage();
    }

    public final void setFrame(JFrame frame)
    {
        this.window = frame;
    }

    public final JFrame getWindow()
    {
        return window;
    }

    public final void setAppIcon(Image icon)
    {
        window.setIconImage(icon);
    }

    public final DesktopPaletteManager getIconManager()
    {
        return iconManager;
    }

    public final JPopupMenu getPopupMenu()
    {
        return actionHost.popupMenu;
    }

    public final ContextMenu getFrameMenu()
    {
        if(frameMenu == null)
            frameMenu = new ContextMenu();
        return frameMenu;
    }

    public final Window getTaskbarWindow()
    {
        return taskbarWindow;
    }

    /**
     * The taskbar: dragged icons may not be dropped on it.
     */
    public final Component getHostComponent()
    {
        return taskbarWindow;
    }

    public final FramelessDialog getStartMenu()
    {
        return startMenu;
    }

    public final int getTaskbarHeight()
    {
        return AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
    }

    public final int getPaintMode()
    {
        return paintMode;
    }

    public final Object getPainter()
    {
        return painter;
    }

    public final void setPainter(Object painter)
    {
        this.painter = painter;
    }

    public final Image getBackgroundImage()
    {
        return backgroundImage;
    }

    public final void setBackgroundImage(Image image)
    {
        backgroundImage = image;
        updateImage();
        relayout();
    }

    /**
     * The desktop as last drawn: background and icons, without the app windows. The glass
     * windows (start menu, taskbar, frame borders) paint the part behind them from it.
     */
    public final BufferedImage getImage()
    {
        if(image == null)
            updateImage();
        return image;
    }

    private void updateImage()
    {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        BufferedImage img = DesktopPaletteManager.createImage(w, h);
        Graphics2D g = img.createGraphics();
        if(backgroundImage != null)
            g.drawImage(backgroundImage, 0, 0, w, h, null);
        Component components[] = getComponentsInLayer(PALETTE_LAYER.intValue());
        for(int i = components.length - 1; i >= 0; i--)
        {
            Graphics2D gc = (Graphics2D)g.create(components[i].getX(), components[i].getY(), components[i].getWidth(), components[i].getHeight());
            components[i].paint(gc);
            gc.dispose();
        }
        g.dispose();
        image = img;
    }

    /**
     * Takes a new picture of the desktop behind the glass windows.
     */
    public static void refreshBackground()
    {
        CanvasHost host = AppContext.getInstance().getPanel();
        if(host != null)
            host.updateImage();
    }

    /**
     * Adds the frame to the desktop's window list (front first), optionally in front.
     */
    public static void addFrame(UiComponent frame, boolean active)
    {
        CanvasHost host = AppContext.getInstance().getPanel();
        host.register(frame);
        if(active)
        {
            host.frames.remove(frame);
            host.frames.add(0, frame);
            frame.toFront();
        }
    }

    /**
     * Called on a frame's first show: the frame gets its button on the taskbar.
     */
    public final void register(UiComponent frame)
    {
        if(frames.contains(frame))
            return;
        frames.add(0, frame);
        if(taskbarWindow != null)
            taskbarWindow.addComponent(frame.getDesktopIcon());
    }

    /**
     * Open frames, front first. Disposed frames are dropped here, with their taskbar button.
     */
    public final UiComponent[] getFrames()
    {
        for(int i = frames.size() - 1; i >= 0; i--)
        {
            UiComponent frame = (UiComponent)frames.get(i);
            if(!frame.isDisplayable())
            {
                frames.remove(i);
                if(taskbarWindow != null)
                    taskbarWindow.removeComponent(frame.getDesktopIcon());
            }
        }
        UiComponent result[] = new UiComponent[frames.size()];
        frames.toArray(result);
        return result;
    }

    public final void deselectAll()
    {
        Component components[] = getComponentsInLayer(PALETTE_LAYER.intValue());
        for(int i = 0; i < components.length; i++)
            if(components[i] instanceof FileIconButton)
                ((FileIconButton)components[i]).setSelected(false);
    }

    /**
     * A press on the desktop closes the icon menu left open.
     */
    public final void clearPending()
    {
        if(actionHost.popupMenu.isVisible())
            actionHost.popupMenu.setVisible(false);
    }

    /**
     * A click on the empty desktop: the selection is gone, the desktop takes the focus.
     */
    public final void startMarquee(int x, int y)
    {
        deselectAll();
        requestFocusInWindow();
        repaint();
    }

    /**
     * Enter opens the selected icons.
     */
    public final void handleAction()
    {
        ArrayList icons = iconManager.getSelectedIcons();
        for(int i = 0; i < icons.size(); i++)
            iconManager.releaseIcon((FileIconButton)icons.get(i));
    }

    public final void refreshIcons()
    {
        revalidate();
        repaint();
        updateImage();
    }

    /**
     * The screen size changed: the configured size follows it.
     */
    public final void refresh()
    {
        AppConfig2.getInstance().refreshScreenSize();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(screen);
        refreshIcons();
    }

    /**
     * Hides the start menu before the shell and its windows are hidden.
     */
    public final void prepareMinimize()
    {
        if(startMenu != null && startMenu.isVisible())
            startMenu.setVisible(false);
    }

    /**
     * Repaints the windows over the desktop and the taskbar after a change of layout.
     */
    public final void relayout()
    {
        repaint();
        UiComponent all[] = getFrames();
        for(int i = 0; i < all.length; i++)
            if(all[i].isVisible())
                all[i].repaint();
        if(taskbarWindow != null)
        {
            taskbarWindow.refreshUI();
            taskbarWindow.repaint();
        }
        if(startMenu != null && startMenu.isVisible())
            startMenu.repaint();
    }

    /**
     * Reads the style again and hands it to every window.
     */
    public final void updateStyle()
    {
        paintMode = readPaintMode();
        UiComponent all[] = getFrames();
        for(int i = 0; i < all.length; i++)
            all[i].setState(paintMode);
    }

    /**
     * A widget (clock, hot video) showed, hid or moved its side tab, whose screen bounds are
     * given: the desktop behind it is painted again.
     */
    public final void updateBounds(java.awt.Rectangle bounds, Window widget)
    {
        repaint();
    }

    /**
     * A widget was dragged: the desktop behind it is painted again now.
     */
    public final void flush()
    {
        repaint();
    }
}
