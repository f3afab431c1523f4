/*
 * Framed text connection over a socket. The constructor starts a QueueConsumer and a
 * StreamReaderThread2, both tied to this object. receiveData joins incoming bytes to a pending
 * buffer and passes each complete frame to the FrameDispatcher as {type, length, text}. sendData
 * writes bytes under dataLock, and any failure disconnects. disconnect clears the socket, the
 * partial buffer, the dispatcher state and the outgoing queue. setSocket installs a new socket and
 * wakes any thread waiting on readLock.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

public final class SocketConnection2 {
   Socket socket;
   /**
    * disconnect sets this flag and setSocket clears it.
    */
   boolean closed = false;
   String readLock = new String("readLock");
   static int headerSize = 3;
   private ConnectionAcceptor2 parent;
   String dataLock = new String("lockData");
   /**
    * Holds bytes received but not yet forming a whole frame. Guarded by dataLock.
    */
   byte[] buffer = new byte[0];
   /**
    * Outgoing data is limited to 20 arrays, and send drops data when the queue is full.
    */
   ArrayBlockingQueue sendQueue = new ArrayBlockingQueue(20);
   private int number;
   FrameDispatcher dispatcher;

   public SocketConnection2(ConnectionAcceptor2 parent, int number, Socket socket) {
      this.parent = parent;
      this.number = number;
      this.socket = socket;
      this.dispatcher = new FrameDispatcher(this);
      (new QueueConsumer(this)).start();
      (new StreamReaderThread2(this)).start();
   }

   public final ArrayList getPeers() {
      return this.parent.getVdnList();
   }

   public final ArrayList getRooms() {
      return this.parent.getAdnList();
   }

   @Override
   public final String toString() {
      return "html name: " + this.number;
   }

   public final boolean isConnected() {
      synchronized(this.dataLock) {
         // Only a null socket counts as disconnected. The closed flag is not consulted.
         return this.socket != null;
      }
   }

   protected final void disconnect() {
      synchronized(this.dataLock) {
         this.closed = true;
         if (this.socket != null) {
            try {
               this.socket.close();
            } catch (IOException e) {
               ;
            }
         }

         this.socket = null;
         // The partial frame and the dispatcher state are reset so that stale bytes are not joined
         // to data from a later socket.
         this.buffer = new byte[0];
         this.dispatcher.reset();
      }

      this.sendQueue.clear();
   }

   protected final void setSocket(Socket socket) {
      // This uses readLock, not dataLock, because readLock is the monitor that notifyAll wakes.
      synchronized(this.readLock) {
         this.closed = false;
         this.socket = socket;
         this.readLock.notifyAll();
      }
   }

   public final void send(byte[] data) {
      this.sendQueue.offer(data);
   }

   /*
    * Appends received bytes and dispatches every complete frame: one type byte,
    * a two-byte length that includes the header, then the text.
    */
   static void receiveData(SocketConnection2 connection, byte[] data) {
      synchronized(connection.dataLock) {
         byte[] merged = new byte[connection.buffer.length + data.length];
         System.arraycopy(connection.buffer, 0, merged, 0, connection.buffer.length);
         System.arraycopy(data, 0, merged, connection.buffer.length, data.length);
         connection.buffer = merged;

         while(true) {
            Object[] message;
            // Fewer than 3 bytes cannot hold a header, so parsing waits for more data.
            if (connection.buffer.length < headerSize) {
               message = null;
            } else {
               byte type = connection.buffer[0];
               byte[] lengthBytes = new byte[]{connection.buffer[1], connection.buffer[2]};
               // Reads a big-endian 16-bit length. Masking the low byte avoids sign extension:
               // bytes 0x00 and 0xC8 give 200, not -56. The char cast keeps 16 bits, so bytes 0x80
               // and 0x00 give 32768.
               char length = (char)(lengthBytes[0] << 8 | lengthBytes[1] & 0xff);
               if (length < headerSize) {
                  // A length below the header size cannot be valid, so the whole buffer is
                  // discarded, including any bytes after it.
                  connection.buffer = new byte[0];
                  message = null;
               } else if (length > connection.buffer.length) {
                  message = null;
               } else {
                  // For example, a buffer starting 1, 0, 8, h, e, l, l, o has type 1 and length 8,
                  // gives the 5-byte body "hello", and leaves the rest from byte 8 onward.
                  byte[] body = new byte[length - headerSize];
                  System.arraycopy(connection.buffer, 3, body, 0, body.length);
                  byte[] rest = new byte[connection.buffer.length - length];
                  System.arraycopy(connection.buffer, length, rest, 0, rest.length);
                  connection.buffer = rest;
                  // Decoded with the platform default charset.
                  String text = new String(body);
                  // The type is widened from a signed byte, so type bytes above 127 appear as
                  // negative ints.
                  message = new Object[]{(int)type, (int)length, text};
               }
            }

            if (message == null) {
               return;
            }

            // Dispatch runs while dataLock is held, and the loop repeats until no complete frame
            // is left.
            connection.dispatcher.dispatch(message);
         }
      }
   }

   static void sendData(SocketConnection2 connection, byte[] data) {
      synchronized(connection.dataLock) {
         try {
            connection.socket.getOutputStream().write(data);
            connection.socket.getOutputStream().flush();
         } catch (IOException e) {
            e.printStackTrace();
            connection.disconnect();
         } catch (NullPointerException e) {
            e.printStackTrace();
            connection.disconnect();
         }
      }
   }
}
