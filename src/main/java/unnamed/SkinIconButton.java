package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public final class SkinIconButton extends JButton implements MenuElement
{

    public SkinIconButton(File file)
    {
        this.file = file;
        init(file);
    }

    public SkinIconButton(Action action, String name, ImageIcon icon)
    {
        this.action = action;
        setupButton(icon, name);
    }

    /**
     * 根据文件解析条目信息，确定图标和名称后配置按钮。
     *
     * @param file 文件参数
     */
    protected final void init(File file)
    {
        entryInfo = AppInfoParser.parse(file);
        ImageIcon imageIcon;
        String pageName;
        if (entryInfo == null)
        {
            imageIcon = AppInfoParser.readIcon(file);
            pageName = file.getName();
        }
        else
        {
            imageIcon = entryInfo.getIcon();
            pageName = entryInfo.getName();
        }
        action = new ButtonAction(this);
        setupButton(imageIcon, pageName);
    }

    /**
     * 配置快捷按钮的显示属性和图标布局
     *
     * @param icon     图标
     * @param toolTip  提示文字
     */
    private void setupButton(ImageIcon icon, String toolTip)
    {
        ImageIcon imageIcon = AppUtils.scaleIcon(icon, iconWidth, iconHeight);
        setOpaque(false);
        setBorder(null);
        setBorderPainted(false);
        setRolloverEnabled(true);
        setFocusable(false);
        setToolTipText(toolTip);
        setUI(new BlankButtonUI(this));
        int buttonWidth = SkinIconButton.buttonWidth;
        int buttonH = buttonHeight;
        int width = buttonWidth;
        int height = buttonH;
        ImageIcon icon2 = imageIcon;
        BufferedImage image;
        Graphics2D graphics2D = (image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)).createGraphics();
        int x = (width - icon2.getIconWidth()) / 2;
        int y = (height - icon2.getIconHeight()) / 2;
        graphics2D.drawImage(icon2.getImage(), x, y, null);
        graphics2D.dispose();
        ImageIcon normalIcon = new ImageIcon(image);
        setIcon(normalIcon);
        ImageIcon rolloverIcon = composeIcon(imageIcon, playIcon, buttonWidth, buttonHeight);
        setRolloverIcon(rolloverIcon);
        ImageIcon pressedIcon = composeIcon(imageIcon, pressIcon, buttonWidth, buttonHeight);
        setPressedIcon(pressedIcon);
        setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        addMouseListener(new ButtonMouseListener(this));
    }

    public final EntryInfo getEntry()
    {
        return entryInfo;
    }

    public final File getFile()
    {
        if (file != null && file.exists())
        {
            return file;
        } else
        {
            return null;
        }
    }

    private static ImageIcon composeIcon(ImageIcon baseIcon, ImageIcon bgIcon, int width, int height)
    {
        BufferedImage image;
        Graphics2D graphics;
        (graphics = (image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)).createGraphics()).drawImage(bgIcon.getImage(), 0, 0, width, height, null);
        int x = (width - baseIcon.getIconWidth()) / 2;
        int y = (height - baseIcon.getIconHeight()) / 2;
        graphics.drawImage(baseIcon.getImage(), x, y, null);
        graphics.dispose();
        return new ImageIcon(image);
    }

    @Override
    public final void processMouseEvent(MouseEvent me, MenuElement mes[], MenuSelectionManager msm)
    {
    }

    @Override
    public final void processKeyEvent(KeyEvent ke, MenuElement mes[], MenuSelectionManager msm)
    {
    }

    @Override
    public final void menuSelectionChanged(boolean flag)
    {
    }

    @Override
    public final MenuElement[] getSubElements()
    {
        return null;
    }

    @Override
    public final Component getComponent()
    {
        return this;
    }

    /**
     * 当点位于按钮范围内时触发按钮的动作。
     */
    static void fireIfInside(SkinIconButton button, Point point)
    {
        Rectangle bounds = button.getBounds();
        if (point.x >= 0 && point.x <= bounds.width && point.y >= 0 && point.y <= bounds.height)
        {
            button.action.actionPerformed(new ActionEvent(button, 0, ""));
        }
    }

    private static ImageIcon playIcon = AppUtils.loadImage("skin/1.png");
    private static ImageIcon pressIcon = AppUtils.loadImage("skin/2.png");
    private static int iconWidth;
    private static int iconHeight;
    private EntryInfo entryInfo;
    private File file;
    private static int buttonWidth;
    private static int buttonHeight;
    Action action;

    static 
    {
        iconWidth = AppConfig2.getInstance().getInt(AppConfig2.shortcutButtonIconWKey);
        iconHeight = AppConfig2.getInstance().getInt(AppConfig2.shortcutButtonIconHKey);
        buttonWidth = AppConfig2.getInstance().getInt(AppConfig2.shortcutButtonWKey);
        buttonHeight = AppConfig2.getInstance().getInt(AppConfig2.shortcutButtonHKey);
    }
}
