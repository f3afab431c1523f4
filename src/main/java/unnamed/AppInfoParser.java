package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * Reads shortcut entries (.dat files holding a serialized HashMap) and the icons of plain files.
 */
public final class AppInfoParser
{
    private AppInfoParser()
    {
    }

    /**
     * Returns null for a folder, a missing file or a file that is not an entry with an app.
     */
    public static EntryInfo parse(File file)
    {
        if(file == null || !file.isFile())
            return null;
        try
        {
            FileInputStream fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            Object content;
            try
            {
                content = ois.readObject();
            }
            finally
            {
                ois.close();
                fis.close();
            }
            if(content instanceof HashMap && ((HashMap)content).get("app") != null)
                return new EntryInfo((HashMap)content, file);
        }
        catch(IOException ex) { }
        catch(ClassNotFoundException ex) { }
        catch(ClassCastException ex) { }
        return null;
    }

    /**
     * The system icon of a plain file, or app/default.png when there is none.
     */
    public static ImageIcon readIcon(File file)
    {
        Icon icon = null;
        try
        {
            icon = FileSystemView.getFileSystemView().getSystemIcon(file);
        }
        catch(RuntimeException ex) { }
        if(icon instanceof ImageIcon)
            return (ImageIcon)icon;
        if(icon != null && icon.getIconWidth() > 0 && icon.getIconHeight() > 0)
        {
            BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.createGraphics();
            icon.paintIcon(null, g, 0, 0);
            g.dispose();
            return new ImageIcon(image);
        }
        return AppUtils.loadImage("app/default.png");
    }
}
