package unnamed;

import java.io.File;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * A shortcut entry read from a .dat file: a serialized HashMap with the keys name, id, icon,
 * bigicon, app, process and param (see DefaultShortcuts).
 */
public final class EntryInfo
{
    private HashMap properties;
    private File file;

    public EntryInfo(HashMap properties, File file)
    {
        this.properties = properties;
        this.file = file;
    }

    public final String getName()
    {
        Object name = properties.get("name");
        return name == null ? "" : name.toString();
    }

    public final ImageIcon getIcon()
    {
        return (ImageIcon)properties.get("icon");
    }

    public final ImageIcon getLargeIcon()
    {
        return (ImageIcon)properties.get("bigicon");
    }

    /**
     * The id; entries with the same id are the same shortcut in different folders.
     */
    public final Object getTag()
    {
        Object id = properties.get("id");
        return id == null ? "" : id;
    }

    /**
     * The class name of the app the entry launches.
     */
    public final String getApp()
    {
        Object app = properties.get("app");
        return app == null ? null : app.toString();
    }

    public final Object[] getParams()
    {
        return (Object[])properties.get("param");
    }

    public final HashMap getProperties()
    {
        return properties;
    }

    /**
     * True while the entry's file can be changed or deleted.
     */
    public final boolean isActive()
    {
        return file != null && file.canWrite();
    }
}
