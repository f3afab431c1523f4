package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * All state is static. getInstance creates the instance and starts MozillaInitializer on its first
 * call.
 */
public final class ServerHub {
   /** the bridge port, 9999 unless the setting browser.bridge.port says otherwise */
   static final int PORT = Integer.getInteger("browser.bridge.port", 9999).intValue();
   private static boolean ready = false;
   public static int connectionCount = 0;
   static boolean closed = true;
   public static Map outputStreams = new HashMap();
   public static Map threads = new HashMap();
   public static Map listeners = new HashMap();
   static ServerHub instance = null;
   private static BrowserControl logger = null;
   /** messages sent before the browser process has connected, sent once it has */
   static java.util.List pending = new java.util.ArrayList();
   private static int lastTabId = 0;

   public static ServerHub getInstance() {
      if (instance == null) {
         instance = new ServerHub();
         new Thread(new MozillaInitializer()).start();
         logger = new HtmlMessageSender();
      }

      // Blocks until the first client has connected, except on the Swing thread, which must not
      // freeze: there send() keeps the messages until the connection is made.
      while(!ready && !javax.swing.SwingUtilities.isEventDispatchThread()) {
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
         }
      }

      return instance;
   }

   public static BrowserControl getLogger() {
      return logger;
   }

   public final void serve() {
      try {
         // Accepts loopback connections only, on PORT with a backlog of 50. BrowserLauncher
         // starts once the socket is bound.
         ServerSocket serverSocket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
         System.err.println("socket start:" + PORT);
         startWorker();

         while(true) {
            Socket clientSocket = serverSocket.accept();
            ready = true;
            System.err.println("connect is number:" + outputStreams.size());

            // Each new connection stops every thread recorded in threads, then clears the map.
            for (Integer tabId : (Set<Integer>) threads.keySet()) {
               ((Thread)threads.get(tabId)).stop();
               System.err.println(tabId);
            }

            threads.clear();
            // send() looks up outputStreams by this count, so messages go to the stream stored
            // under the newest connection's number.
            ++connectionCount;
            clientSocket.setOOBInline(true);
            Thread workerThread = new Thread(new ClientHandler(this, clientSocket));
            workerThread.start();
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }
   }

   public static void send(String message) {
      // While closed, the message is dropped and the launcher worker is started instead.
      if (closed) {
         startWorker();
         // kept for the browser process that is starting
         synchronized (pending) {
            pending.add(message);
         }
      } else {
         synchronized (pending) {
            if (outputStreams.get(connectionCount) == null) {
               pending.add(message);
               return;
            }
         }
         PrintStream ps = new PrintStream((OutputStream)outputStreams.get(connectionCount));
         ps.println(message);
      }
   }

   private static void startWorker() {
      closed = false;
      Thread worker = new Thread(new BrowserLauncher());
      worker.start();
   }

   /**
    * A tab id for a tab whose window has no native handle.
    */
   static synchronized int nextTabId() {
      return ++lastTabId;
   }

   public static void register(BrowserTab tab) {
      listeners.put(tab.getTabId(), tab);
   }

   public static void unregister(BrowserTab tab) {
      // Removes by the boxed tab id, which is the same key that register stores.
      listeners.remove(Integer.valueOf(tab.getTabId()));
   }
}
