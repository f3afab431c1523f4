package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Startup: reopens a saved path, registers with the platform, then logs in on a background thread.
 */
public final class StartupLoader extends BaseFrame2 implements Callback {
   ChangeListener listener;
   private static int stateIdle = 0;
   static int stateLoading = 1;
   static int stateFailed = 2;
   static int stateReady = 3;
   public StartupLoader() {
      super(null);
   }

   @Override
   public final void execute() {
      startServices();
      ShareFileLocator.getInstance().startPublish();
   }

   public final void load(ChangeListener handler) {
      this.listener = handler;
      // A path left in snsfiletemp.txt is opened first; the file is deleted once read.
      openStartupFile(readSavedPath());
      File tempDir = new File("temp");
      if (!tempDir.isDirectory()) {
         tempDir.mkdir();
      }

      UiManager.getInstance().getPlatform().register(this);
      // Listeners see a source of 0, then stateLoading (1), then stateReady (3) after login.
      // notifyStatus sends an Object[] source instead.
      handler.stateChanged(new ChangeEvent(0));
      String credentialName = findConfiguredName();
      if (credentialName == null) {
         // Without a configured name, an 11-digit random name is used, leading zeros included.
         credentialName = randomName();
      }

      KeyValueColor credentials = new KeyValueColor(credentialName, "123456", "");
      SessionStore.setUser(credentials.getKey());
      handler.stateChanged(new ChangeEvent(stateLoading));
      LoginThread loginThread = new LoginThread(this, credentials);
      loginThread.start();
      // Called only for its side effect; the returned instance is discarded.
      DesCipher2.getInstance();
   }

   private static String readSavedPath() {
      try {
         File snsFile;
         if (!(snsFile = new File("snsfiletemp.txt")).exists()) {
            return null;
         } else {
            FileInputStream fis = new FileInputStream(snsFile);
            // The whole file is read in one call and decoded with the platform default charset.
            byte[] data = new byte[(int)snsFile.length()];
            fis.read(data);
            fis.close();
            snsFile.delete();
            return new String(data);
         }
      } catch (FileNotFoundException fileNotFoundException) {
         return null;
      } catch (IOException ioException) {
         return null;
      }
   }

   // Returns the name of the first configure/<name> folder that holds a <name>.dat file.
   private static String findConfiguredName() {
      File configDir;
      if ((configDir = new File("configure")).isDirectory() && configDir.exists()) {
         File[] entries = configDir.listFiles();

         for(int i = 0; i < entries.length; ++i) {
            if (entries[i].isDirectory()) {
               File[] files = entries[i].listFiles();

               for(int j = 0; j < files.length; ++j) {
                  String fileName = files[j].getName();
                  // Drops the last four characters, so "abc.dat" gives "abc". A name shorter than
                  // four characters throws StringIndexOutOfBoundsException here.
                  fileName = fileName.substring(0, files[j].getName().length() - 4);
                  if (fileName.equals(entries[i].getName()) && files[j].getName().endsWith(".dat")) {
                     return entries[i].getName();
                  }
               }
            }
         }
      }

      return null;
   }

   /**
    * Builds eleven independent decimal digits, for example "04718293650".
    */
   private static String randomName() {
      String randomName = "";

      for(int i = 0; i < 11; ++i) {
         int digit = (int)(Math.random() * 10.0D);
         randomName = randomName + String.valueOf(digit);
      }

      return randomName;
   }

   /**
    * The event source is the array {stateFailed, code, message}, so listeners must tell it apart
    * from the plain Integer states.
    */
   void notifyStatus(int code, String message) {
      Object[] status = {stateFailed, code, message};
      this.listener.stateChanged(new ChangeEvent(status));
   }

   /**
    * Signals stateReady before the credentials are stored and initialize runs, then starts
    * StartupTask.
    */
   void onLoginSucceeded(KeyValueColor credentials) {
      this.listener.stateChanged(new ChangeEvent(stateReady));
      this.setUser(credentials);
      this.initView();
      boolean accelerated;
      if (!(accelerated = UiManager.getInstance().getPlatform().isAccelerated())) {
         // The hint text is built but never shown.
         new StringBuilder()
               .append("\u4e3a\u83b7\u5f97\u66f4\u597d\u7684\u89c2\u770b\u6548\u679c\uff0c\u9700\u8981\u6253\u5f00\u663e\u5361\u52a0\u901f\uff0c\u8bf7\u8bbf\u95ee\u6211\u4eec\u7684\u7f51\u7ad9")
               .append(AppUtils.websiteUrl).append(" \u5e2e\u52a9\u60a8\u5982\u4f55\u8bbe\u7f6e\u663e\u5361\u52a0\u901f\u3002");
      }

      new StartupTask().start();
   }
}
