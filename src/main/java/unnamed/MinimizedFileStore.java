package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The files shown as icons on the desktop: the folder disk/desktop.
 */
public final class MinimizedFileStore
{
    private File folder = new File(AppConfig2.basePath + "disk/desktop");

    public MinimizedFileStore()
    {
    }

    public final ArrayList listFiles()
    {
        ArrayList list = new ArrayList();
        File files[] = folder.listFiles();
        if(files == null)
            return list;
        for(int i = 0; i < files.length; i++)
            if(files[i].isFile())
                list.add(files[i]);
        return list;
    }

    public final boolean removeFile(File file)
    {
        return file != null && file.delete();
    }

    /**
     * The desktop files holding the same entry (same id) as info.
     */
    public final ArrayList findFiles(EntryInfo info)
    {
        ArrayList result = new ArrayList();
        ArrayList files = listFiles();
        for(int i = 0; i < files.size(); i++)
        {
            EntryInfo current = AppInfoParser.parse((File)files.get(i));
            if(current != null && current.getTag().equals(info.getTag()))
                result.add(files.get(i));
        }
        return result;
    }

    /**
     * Files already holding the entry are rewritten with it and returned. When there are none, the
     * entry is written to a new file at path and the list is empty.
     */
    public final ArrayList addFile(String path, EntryInfo info)
    {
        ArrayList result = findFiles(info);
        if(result.size() == 0)
        {
            save(new File(path), info.getProperties());
            return result;
        }
        for(int i = 0; i < result.size(); i++)
            save((File)result.get(i), info.getProperties());
        return result;
    }

    private static void save(File file, HashMap properties)
    {
        try
        {
            FileOutputStream fos = new FileOutputStream(file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(properties);
            oos.close();
            fos.close();
        }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
    }
}
