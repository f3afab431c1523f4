package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Answers every connection on the configured port plus one with the caller's own serialized remote
 * address, then closes that connection.
 */
final class PortMonitor extends Thread {
   private ServerSocket serverSocket = null;
   private boolean stopped = false;

   public PortMonitor(ProtocolHandler handler) {
      try {
         int port = ServerConfig.tcpPort;
         String portStr;
         // A port in the properties overrides ServerConfig.tcpPort; a non-numeric one is caught
         // below and leaves serverSocket null.
         if ((portStr = ServerConfig.properties.getProperty(ServerConfig.TCP_PORT_KEY)) != null) {
            port = Integer.parseInt(portStr);
         }

         InetAddress addr;
         if ((addr = ServerConfig.getLocalAddress()) == null) {
            addr = InetAddress.getLocalHost();
         }

         String addrStr;
         // A host named in the properties wins over both the configured and the local address.
         if ((addrStr = ServerConfig.properties.getProperty(ServerConfig.LOCALHOST)) != null) {
            addr = InetAddress.getByName(addrStr);
         }

         // A configured port of 8000 means listening on 8001, with a backlog of 100.
         this.serverSocket = new ServerSocket(port + 1, 100, addr);
      } catch (UnknownHostException unknownHostException) {
         unknownHostException.printStackTrace();
      } catch (IOException ioException) {
         ioException.printStackTrace();
      } catch (NumberFormatException numberFormatException) {
         numberFormatException.printStackTrace();
      }

      this.setName("monitor stunt");
   }

   @Override
   public final void run() {
      try {
         while (!this.stopped) {
            Socket socket = this.serverSocket.accept();

            try {
               // Reply to each client with its own serialized remote address.
               ByteArrayOutputStream baos = new ByteArrayOutputStream();
               ObjectOutputStream oos;
               (oos = new ObjectOutputStream(baos))
                  .writeObject(socket.getRemoteSocketAddress());
               oos.close();
               socket.getOutputStream().write(baos.toByteArray());
               socket.close();
            } catch (Exception exception) {
               // Any reply failure ends the loop; the outer finally then closes the server socket.
               this.stopped = true;
               break;
            } finally {
               try {
                  socket.close();
               } catch (Exception exception) {
               }
            }
         }
      } catch (Exception exception) {
      } finally {
         try {
            this.stopped = true;
            this.serverSocket.close();
         } catch (Exception exception) {
         }
      }
   }
}
