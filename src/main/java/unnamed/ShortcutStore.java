package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public final class ShortcutStore
{
  private ArrayList files = new ArrayList();
  
  public ShortcutStore()
  {
    loadShortcuts();
  }
  
  private void loadShortcuts()
  {
    File shortcutDir = new File(AppConfig2.basePath + "data/shortcut");
    File[] shortcutFiles;
    if ((shortcutFiles = shortcutDir.listFiles()) == null) return;
    for (int i = 0; i < shortcutFiles.length; i++) {
      if (shortcutFiles[i].exists()) {
        files.add(shortcutFiles[i]);
      }
    }
  }
  
  public final ArrayList getFiles()
  {
    return files;
  }
  
  protected final ArrayList takeMatching(EntryInfo matchInfo)
  {
    ArrayList result = new ArrayList();
    
    int i = 0; for (int size = files.size(); i < size; i++)
    {
      File f = (File)files.get(i);
      if (f.isFile())
      {
        EntryInfo current = AppInfoParser.parse(f);
        if ((current != null) && (current.getTag().equals(matchInfo.getTag())))
        {
          result.add(f); }
      }
    }
    for (int idx = 0; idx < result.size(); idx++) {
      files.remove(result.get(idx));
    }
    return result;
  }
  
  private void collectMatching(File dir, EntryInfo matchInfo, ArrayList result)
  {
    File[] children;
    
    if ((children = dir.listFiles()) == null || children.length == 0) {
      File target = dir;
      EntryInfo current;
      if ((current = AppInfoParser.parse(target)) != null)
        if (current.getTag().equals(matchInfo.getTag()))
        {
          saveMap(dir, matchInfo.getProperties());
          result.add(dir);
        }
      return;
    }
    
    int i = 0; for (int len = children.length; i < len; i++) {
      EntryInfo current;
      if (children[i].isDirectory()) {
        collectMatching(children[i], matchInfo, result);
      } else if ((current = AppInfoParser.parse(children[i])) != null) {
        if (current.getTag().equals(matchInfo.getTag()))
        {
          saveMap(children[i], matchInfo.getProperties());
          result.add(children[i]);
        }
      }
    }
  }
  
  protected final ArrayList findFiles(String pathToSave, EntryInfo filterInfo)
  {
    ArrayList matches = new ArrayList();
    
    for (int i = 0; i < files.size(); i++) {
      File start = (File)files.get(i);
      collectMatching(start, filterInfo, matches);
    }
    
    if ((pathToSave != null) && (matches.size() == 0))
    {
      File newFile = new File(pathToSave);
      saveMap(newFile, filterInfo.getProperties());
      matches.add(new File(pathToSave));
    }
    return matches;
  }
  
  private static void saveMap(File targetFile, HashMap data)
  {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(targetFile);
      ObjectOutputStream out = new ObjectOutputStream(fos);
      out.writeObject(data);
      out.close();
      fos.close(); return;
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    catch (IOException ioex)
    {
      ioex.printStackTrace();
    }
    finally
    {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException closeEx) {
          closeEx.printStackTrace();
        }
      }
    }
  }
}
