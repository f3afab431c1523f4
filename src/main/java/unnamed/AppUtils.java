package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public final class AppUtils {
   static {
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
   }

   public static boolean debugMode = false;
   public static boolean useCache = false;
   private static Hashtable resourceCache = null;
   public static String version = "3.4.7";
   public static String channel = "1";
   public static String websiteUrl = "http://www.videoapp.example/";

   /**
    * Lookup order is the resource table, then the context class loader, then a file path. Any
    * exception returns null. If resource.dat cannot be read the table stays null, so each call
    * retries the load and then looks on the class path and in the files.
    */
   public static ImageIcon loadImage(String name) {
      try {
         String resourceName = name;
         ImageIcon resourceIcon;
         if (resourceCache == null) {
            resourceCache = loadResourceTable();
         }

         ImageIcon icon = null;
         byte[] cached;
         // Table entries carry one padding byte at each end.
         if (resourceCache != null && (cached = (byte[])resourceCache.get(resourceName)) != null) {
            // A 10-byte entry yields the 8 bytes at offsets 1-8. An entry shorter than 2 bytes
            // throws, giving null.
            byte[] trimmed = new byte[cached.length - 2];
            System.arraycopy(cached, 1, trimmed, 0, trimmed.length);
            icon = new ImageIcon(trimmed);
         } else if (resourceCache != null && (cached = (byte[])resourceCache.get(resourceName)) != null) {
            byte[] trimmed = new byte[cached.length - 2];
            System.arraycopy(cached, 1, trimmed, 0, trimmed.length);
            icon = new ImageIcon(trimmed);
         }

         if ((resourceIcon = icon) != null) {
            return resourceIcon;
         } else {
            ClassLoader loader;
            URL url;
            if ((url = (loader = Thread.currentThread().getContextClassLoader()).getResource(name)) != null) {
               resourceIcon = new ImageIcon(url);
            } else {
               // Falls back to treating name as a file path.
               resourceIcon = new ImageIcon(name);
            }

            return resourceIcon;
         }
      } catch (Exception exception) {
         return null;
      }
   }

   public static String getAuthUrl() {
      return AppConfig.authHost.replace(AppConfig.authHost.substring(0, AppConfig.authHost.indexOf(".") + 1), "http://auth.") + "kutv/";
   }

   public static String getPayUrl() {
      return AppConfig.authHost.replace(AppConfig.authHost.substring(0, AppConfig.authHost.indexOf(".") + 1), "http://pay.") + "kutv/";
   }

   /**
    * Produces the same string as getAuthUrl.
    */
   public static String getAuthServiceUrl() {
      return AppConfig.authHost.replace(AppConfig.authHost.substring(0, AppConfig.authHost.indexOf(".") + 1), "http://auth.") + "kutv/";
   }

   // The file wraps a gzipped serialized table in a 5-byte header and a 5-byte trailer.
   private static Hashtable loadResourceTable() {
      Hashtable table = null;

      try {
         File resourceFile = new File("resource", "resource.dat");
         FileInputStream fis;
         // The buffer is sized by available() and filled with a single read call.
         byte[] data = new byte[(fis = new FileInputStream(resourceFile)).available()];
         fis.read(data);
         fis.close();
         // A 110-byte file gives the 100 bytes at offsets 5-104. A file under 10 bytes throws
         // NegativeArraySizeException, which escapes this method.
         byte[] trimmed = new byte[data.length - 10];
         System.arraycopy(data, 5, trimmed, 0, trimmed.length);
         table = (Hashtable)deserialize(trimmed);
      } catch (IOException ioException) {
      }

      return table;
   }

   /**
    * Gunzips, then deserializes. Returns null for null input, unreadable data or an unknown class.
    */
   private static Object deserialize(byte[] data) {
      if (data == null) {
         return null;
      } else {
         Object result = null;

         try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            GZIPInputStream gzipIn = new GZIPInputStream(bais);
            ObjectInputStream ois;
            result = (ois = new ObjectInputStream(gzipIn)).readObject();
            bais.close();
            gzipIn.close();
            ois.close();
         } catch (ClassNotFoundException classNotFoundException) {
         } catch (IOException ioException) {
         }

         return result;
      }
   }

   /**
    * Returns the source unchanged when its size already matches.
    */
   public static ImageIcon scaleIcon(ImageIcon source, int width, int height) {
      if (source.getIconWidth() == width && source.getIconHeight() == height) {
         return source;
      } else {
         Image scaled;
         // A scaled image whose size is not yet known reports -1, so
         // it is drawn into an ARGB BufferedImage instead.
         if ((scaled = source.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH)).getWidth(null) > 0 && scaled.getHeight(null) > 0) {
            return new ImageIcon(scaled);
         } else {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d;
            (g2d = image.createGraphics()).drawImage(source.getImage(), 0, 0, width, height, 0, 0, source.getIconWidth(), source.getIconHeight(), null);
            return new ImageIcon(image);
         }
      }
   }

   /**
    * Looks only two levels up: the component's window, then that window's owner. Each must be a
    * UiComponent or the result is null.
    */
   public static UiComponent findMainFrame(Component component) {
      if (component == null) {
         return null;
      } else {
         Window owner;
         if ((owner = SwingUtilities.getWindowAncestor(component)) instanceof UiComponent) {
            return (UiComponent)owner;
         } else if (owner == null) {
            return null;
         } else {
            Window finalOwner;
            return (finalOwner = owner.getOwner()) instanceof UiComponent ? (UiComponent)finalOwner : null;
         }
      }
   }

   public static void logMessage(Object message) {
      System.err.println(new Date() + "  " + message);
   }

   /**
    * Little-endian: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}; bytesToInt reverses it.
    */
   public static byte[] intToBytes(int value) {
      byte[] bytes;
      (bytes = new byte[4])[0] = (byte)value;
      bytes[1] = (byte)(value >> 8);
      bytes[2] = (byte)(value >> 16);
      bytes[3] = (byte)(value >> 24);
      return bytes;
   }

   public static int bytesToInt(byte[] bytes) {
      // Masking with 255 stops negative bytes from sign-extending. The array needs at least 4
      // bytes.
      int result = 0 | bytes[0] & 255;
      result = result | (bytes[1] & 255) << 8;
      result = result | (bytes[2] & 255) << 16;
      result = result | (bytes[3] & 255) << 24;
      return result;
   }

   /**
    * On a 1280x800 screen with a 40-pixel taskbar, a 400x300 window goes to (440, 230). Neither
    * coordinate is ever below 10.
    */
   public static void centerWindow(UiComponent window) {
      int screenWidth = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
      int screenHeight = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
      int taskbarHeight = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
      int x = (screenWidth - window.getWidth()) / 2;
      int y = (screenHeight - taskbarHeight - window.getHeight()) / 2;
      if (x < 10) {
         x = 10;
      }

      if (y < 10) {
         y = 10;
      }

      window.setLocation(x, y);
   }
}
