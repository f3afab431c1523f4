/*
 * Singleton that stores, per group, the keys that have been viewed together with the time of each
 * view. The data lives in configure/view.dat as a serialized Hashtable that maps a group to a
 * HashMap from key to a millisecond timestamp. The constructor loads the file once and falls back
 * to an empty table on a missing or unreadable file. recordView updates the table and rewrites the
 * whole file each time. getStatus and contains read only the in-memory table.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Hashtable;

public final class ViewConfig {
   /**
    * These are the codes returned by getStatus. NONE (0) is returned for a null key or the key
    * "unknown".
    */
   public static int NONE = 0;
   public static int MISSING_GROUP = 1;
   public static int FOUND = 2;
   public static int NOT_FOUND = 3;
   private static ViewConfig instance;
   private Hashtable settings;

   /**
    * The method is synchronized so that concurrent first calls create only one instance.
    */
   public static synchronized ViewConfig getInstance() {
      if (instance == null) {
         instance = new ViewConfig();
      }

      return instance;
   }

   private ViewConfig() {
      try {
         // The relative path is resolved against the process's working directory.
         File file = new File("configure/view.dat");
         FileInputStream fileInput = new FileInputStream(file);
         try {
            ObjectInputStream objectInput = new ObjectInputStream(fileInput);
            this.settings = (Hashtable)objectInput.readObject();
            objectInput.close();
         } finally {
            fileInput.close();
         }
      } catch (ClassNotFoundException e) {
         ;
      } catch (FileNotFoundException e) {
         ;
      } catch (IOException e) {
         ;
      }

      // Any read failure leaves settings null, and the instance then starts with an empty table.
      if (this.settings == null) {
         this.settings = new Hashtable();
      }

   }

   public final int getStatus(String group, String key) {
      HashMap entries;
      // A missing group is checked first, so getStatus("g", null) returns MISSING_GROUP when g is
      // absent and 0 when g exists.
      if ((entries = (HashMap)this.settings.get(group)) == null) {
         return MISSING_GROUP;
      } else if (key != null && !key.equals("unknown")) {
         Object[] keys = entries.keySet().toArray();

         // A linear scan with equals gives the same answer as containsKey for String keys.
         for(int i = 0; i < keys.length; ++i) {
            if (keys[i].equals(key)) {
               return FOUND;
            }
         }

         return NOT_FOUND;
      } else {
         return 0;
      }
   }

   public final boolean contains(String group, String key) {
      HashMap entries;
      // Returns false when either the group or the key is absent.
      return (entries = (HashMap)this.settings.get(group)) != null && entries.containsKey(key);
   }

   public final synchronized void recordView(String group, String key) {
      File file = new File("configure/view.dat");
      HashMap entries;
      if ((entries = (HashMap)this.settings.get(group)) != null) {
         // A repeated view overwrites the earlier timestamp for that key.
         entries.put(key, System.currentTimeMillis());
      } else {
         HashMap newEntries;
         (newEntries = new HashMap()).put(key, System.currentTimeMillis());
         // The first view in a group creates that group's map.
         this.settings.put(group, newEntries);
      }

      try {
         // The whole table is rewritten on every call. Write errors, such as a missing configure
         // directory, are ignored, so the view is kept in memory even when the file is not saved.
         FileOutputStream fileOutput = new FileOutputStream(file);
         try {
            ObjectOutputStream objectOutput;
            (objectOutput = new ObjectOutputStream(fileOutput)).writeObject(this.settings);
            objectOutput.close();
         } finally {
            fileOutput.close();
         }
      } catch (FileNotFoundException e) {
         ;
      } catch (IOException e) {
         ;
      }

   }
}
