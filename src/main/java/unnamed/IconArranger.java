package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Places the desktop icons on a grid: columns from the left, each filled from the top down to
 * the taskbar.
 */
final class IconArranger
{
    private static int margin = 5;
    private CanvasHost desktop;

    IconArranger(CanvasHost desktop)
    {
        this.desktop = desktop;
    }

    private int rowsPerColumn()
    {
        int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey) - desktop.getTaskbarHeight();
        int cell = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconHKey) + margin;
        return Math.max(1, (height - margin) / cell);
    }

    private Rectangle cellBounds(int index)
    {
        int w = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconWKey);
        int h = AppConfig2.getInstance().getInt(AppConfig2.desktopShortIconHKey);
        int rows = rowsPerColumn();
        return new Rectangle(margin + (index / rows) * (w + margin), margin + (index % rows) * (h + margin), w, h);
    }

    /**
     * Every icon in order, one per cell.
     */
    public final void arrangeAll()
    {
        Component components[] = desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue());
        int index = 0;
        for(int i = components.length - 1; i >= 0; i--)
            if(components[i] instanceof FileIconButton)
                components[i].setBounds(cellBounds(index++));
    }

    /**
     * The given icons go to the first cells no other icon covers.
     */
    public final void arrange(FileIconButton icons[])
    {
        Component components[] = desktop.getComponentsInLayer(CanvasHost.PALETTE_LAYER.intValue());
        int index = 0;
        for(int k = 0; k < icons.length; k++)
        {
            Rectangle cell;
            boolean taken;
            do
            {
                cell = cellBounds(index++);
                taken = false;
                for(int i = 0; i < components.length && !taken; i++)
                    if(components[i] != icons[k] && components[i].getBounds().intersects(cell))
                        taken = true;
            }
            while(taken);
            icons[k].setBounds(cell);
        }
    }
}
