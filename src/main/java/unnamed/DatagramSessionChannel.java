/*
 * Runs a NetSession over a UDP DatagramChannel. doConnect opens the channel, sets its buffer sizes
 * and binds it, connecting it when a remote address is known. doRead drains datagrams into packets
 * and hands them to the error handler. write encodes a packet and sends it to its own address or
 * to one resolved from a peer id carried in the packet. Read and write borrow a ByteBuffer from
 * the current thread, so they must run on threads that implement BufferEncodable. doOpen tears the
 * channel down and also cleans up after a failed connect. Checked exceptions leave the overrides
 * through sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.Random;

public final class DatagramSessionChannel extends NetSession {
   /**
    * A random value per instance, used only in toString and separate from getSessionId.
    */
   private long sessionId = 0L;

   public DatagramSessionChannel() {
      this.dispatcher = ConnectionPools.getDefaultPool();
      // Idle timeout in milliseconds: 60000 unless the session.udptimeout setting gives another
      // value.
      this.setTimeout(ConfigReader.getInt("session.udptimeout", 60000));
      this.sessionId = (new Random()).nextLong();
   }

   @Override
   public final SocketAddress remoteAddress() {
      // Before the session is active, or when there is no channel, this falls back to the address
      // stored in NetSession.
      return this.isActive() && this.channel != null?((DatagramChannel)this.channel).socket().getRemoteSocketAddress():super.remoteAddress();
   }

   @Override
   public final SocketAddress getLocalAddress() {
      return this.isActive() && this.channel != null?((DatagramChannel)this.channel).socket().getLocalSocketAddress():super.getLocalAddress();
   }

   @Override
   public final void doRead() {
      try {
         // The outer loop resumes reading after an ignored exception. Reading ends only on
         // IOException or NullPointerException, a null receive, or a blacklisted sender.
         while(true) {
            try {
               while(true) {
                  // The same thread-owned buffer is reused for every datagram, so it is cleared
                  // before each receive and flipped before parsing.
                  BufferEncodable thread = (BufferEncodable)Thread.currentThread();
                  ByteBuffer buffer = thread.toByteBuffer();
                  buffer.clear();
                  InetSocketAddress address = (InetSocketAddress)((DatagramChannel)this.channel).receive(buffer);
                  // receive returns null only on a non-blocking channel with no datagram waiting,
                  // and that ends this read pass.
                  if(address == null) {
                     return;
                  }

                  // A datagram from a blacklisted host ends the read pass; datagrams still queued
                  // wait for the next call.
                  if(ServerConfig.blackIps.containsKey(address.getAddress().getHostAddress())) {
                     return;
                  }

                  buffer.flip();
                  Packet packet;
                  // A packet that fails to parse still reaches onDataReceived as null, unless the
                  // session has both an id and a remote address; in that case an IOException ends
                  // reading.
                  if((packet = parseMessage(buffer, address)) == null) {
                     if(this.getSessionId() == null) {
                        ServerConfig.logError((Object)(" 来自某个点的可能攻击: " + address));
                        if(this.getSessionId() != null && this.remoteAddress() != null) {
                           throw new NullPointerException();
                        }
                     } else if(this.getSessionId() != null && this.remoteAddress() != null) {
                        throw new IOException("消息是空的在UDP " + this.getSessionId());
                     }
                  }

                  this.getErrorHandler().onDataReceived(this, packet);
               }
            } catch (IOException e) {
               throw e;
            } catch (NullPointerException e) {
               throw e;
            } catch (Exception e) {
               // 其他异常忽略，继续接收
            }
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   @Override
   public final boolean write(Packet packet) {
      try {
         // A packet with a concrete address is sent as it is. When the address is missing or a
         // wildcard, the peer id in the packet's string attribute is resolved through the error
         // handler, and the result is stored on the packet.
         SocketAddress address = packet.getSocketAddress();
         boolean anyLocal = address != null && ((InetSocketAddress)address).getAddress().isAnyLocalAddress();
         Packet target = null;
         if(address != null && !anyLocal) {
            target = packet;
         } else {
            StringAttr2 destAttr;
            String destPeerId;
            if((address == null || anyLocal) && (destPeerId = (destAttr = (StringAttr2)packet.createPart('\u8034')).getValue()) != null) {
               SocketAddress resolved = this.getErrorHandler().resolveAddress(destPeerId);
               boolean resolvedAnyLocal = resolved != null && ((InetSocketAddress)resolved).getAddress().isAnyLocalAddress();
               if(resolved != null && !resolvedAnyLocal) {
                  packet.setSocketAddress(resolved);
                  target = packet;
               }
            }
         }

         // A packet with no usable destination, or one that fails to encode, is dropped but still
         // reported as written.
         if(target == null) {
            return true;
         } else {
            BufferEncodable thread = (BufferEncodable)Thread.currentThread();
            ByteBuffer buffer = thread.toByteBuffer();
            buffer.clear();

            try {
               target.writeTo(buffer);
               buffer.flip();
            } catch (PacketException e) {
               return true;
            }

            try {
               // send returns 0 when the datagram could not be sent right away, and that is
               // reported as false; any other count is true.
               return ((DatagramChannel)this.channel).send(buffer, target.getSocketAddress()) == 0? false:true;
            } catch (IOException e) {
               throw e;
            } catch (NullPointerException e) {
               // Runtime failures from send are wrapped as IOException, so the caller sees one
               // failure type.
               throw new IOException(e.getMessage());
            } catch (Exception e) {
               throw new IOException(e.getMessage());
            }
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   /**
    * Returns null after logging a parse failure; on success it attaches the sender address and
    * sets the packet length to 0.
    */
   private static Packet parseMessage(ByteBuffer buffer, SocketAddress address) {
      try {
         Packet packet;
         (packet = MessageParser.parseBuffer(buffer)).setSocketAddress(address);
         packet.setLength(0);
         return packet;
      } catch (PacketException e) {
         ServerConfig.logError((Object)("消息不是SNS udp：" + e.getMessage()));
      } catch (NullPointerException e) {
         ServerConfig.logError((Object)("创建消息出错:" + e.getMessage()));
         e.printStackTrace();
      }

      return null;
   }

   @Override
   public final void doConnect() throws IOException {
      // An existing channel is kept; a new one is built only when none is open.
      if(this.channel != null) {
         ;
      } else {
         try {
            this.channel = DatagramChannel.open();
            DatagramSocket socket = ((DatagramChannel)this.channel).socket();
            int size;
            // Buffer sizes default to 65536 bytes; a setting of 0 or below leaves the socket's own
            // default.
            if((size = ConfigReader.getInt("session.recvbuffersize", 65536)) > 0) {
               socket.setReceiveBufferSize(size);
            }

            if((size = ConfigReader.getInt("session.sendbuffersize", 65536)) > 0) {
               socket.setSendBufferSize(size);
            }

            socket.setReuseAddress(ConfigReader.getBoolean("session.reuseAddress", false));
            ((DatagramChannel)this.channel).socket().bind(this.getLocalAddress());
            // Connecting limits the channel to that one peer; without a remote address, it accepts
            // datagrams from any sender.
            if(this.remoteAddress() != null) {
               ((DatagramChannel)this.channel).connect(this.remoteAddress());
            }

         } catch (IOException e) {
            // On failure, the half-built channel is closed and cleared before the exception is
            // passed on.
            this.doOpen();
            throw e;
         }
      }
   }

   @Override
   public final void doOpen() {
      // Closes the channel quietly and drops both the channel and the dispatcher, so a later
      // doConnect builds a new channel.
      StreamUtil.closeQuietly(this.channel);
      this.channel = null;
      this.dispatcher = null;
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder("datagramsessionchannel: remoteAdd:")).append(this.remoteAddress()).append(" destPeerId: ");
      builder.append(this.getSessionId());
      return builder.append("  ").append(this.sessionId).toString();
   }

   // 不声明即可抛出受检异常
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked, so the original throwable is thrown unchanged; the
      // RuntimeException return type only lets callers write throw sneakyThrow(t).
      throw (T)thrown;
   }
}
