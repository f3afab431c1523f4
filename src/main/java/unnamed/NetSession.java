/*
 * Base for a peer connection driven by a Reactor: subclasses supply doConnect, doOpen, doRead and
 * write, while this class owns the outgoing packet queue and the connect and teardown completions.
 * connect runs doConnect and registers with the dispatcher, then open marks the session running
 * and completes the connect result. send queues packets and signals the dispatcher when the
 * session was idle, and onWritable drains them through write. Failures and timeouts go through
 * getSelector, which unregisters the session, discards pending packets and submits it to the
 * SessionInfo manager.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.util.PriorityQueue;
import java.util.Queue;

public abstract class NetSession implements PeerConnection {
  protected Reactor dispatcher;
  
  
  private SocketAddress localAddress;
  private SocketAddress remoteAddress;
  private StatusNotifier errorHandler;
  private String serverName;
  private long idleTime;
  
  private int state;
  private String sessionId;
  /**
   * PriorityQueue, so packets leave in their natural ordering rather than in arrival order.
   */
  private final Queue queue;
  /**
   * Packet being written; it stays set between onWritable calls while write reports an unfinished
   * send.
   */
  private volatile Packet current;
  private volatile boolean running;
  /**
   * Teardown result made by getSelector; while it is unfinished, connect fails at once.
   */
  private Completion readState;
  /**
   * Connect result made by connect, completed by open and failed by close; while set, connect
   * returns it without reconnecting.
   */
  private Completion writeState;
  /**
   * A new String object rather than an interned literal, so each session locks its own monitor.
   */
  private String lock;
  private static int maxQueue;
  /**
   * Copied from maxQueue at construction, so limitQueue changes only this session.
   */
  private int queueLimit;
  SelectableChannel channel;
  private boolean blocking;
  private long timeout;
  
  
  public NetSession() {
    state = 0;
    sessionId = null;
    queue = new PriorityQueue();
    current = null;
    running = false;
    lock = new String("lockMsg");
    queueLimit = maxQueue;
    channel = null;
    blocking = false;
    timeout = 0L;
  }
  
  
  
  
  
  
  
  
  
  
  public final void limitQueue(int max) {
    queueLimit = max;
  }
  
  @Override
  public final SelectableChannel channel() {
    return channel;
  }
  
  public abstract void doConnect() throws IOException ;
  public abstract void doOpen();
  
  @Override
  public final void send(Packet c) {
    boolean paused = false;
    // Packets sent to a session that is not running are reset and dropped.
    if (!running) {
      c.reset();
      return;
    }
    int flag = 0;
    synchronized(queue) {
      // Rechecked under the lock: close clears running before draining the queue, so a packet
      // accepted here is still drained by it.
      paused = !running;
      flag = (current == null && queue.isEmpty()) ? 1 : 0;
      int len = queue.size();
      // Size is checked before the offer, so with the default limit 15 a 16th packet is still
      // taken (15 is not over 15) and the 17th is logged and dropped.
      if (len > queueLimit) {
        ServerConfig.logError((Object) (" 队列中的元素太多，不能加入新的数据: " + this + "  " + len + " 移走的数据是: " + c));
        c.reset();
        return;
      }
      if (!paused) {
        queue.offer(c);
      }
    }
    if (paused) {
      c.reset();
      return;
    }
    // Only a send into an empty, idle session signals; otherwise onWritable is already draining
    // the queue.
    if (flag != 0) {
      dispatcher.onEvent(this, 4);
    }
  }
  
  @Override
  public final void setBlocking(boolean p) {
    blocking = p;
  }
  
  @Override
  public final void disconnect() {
    timeout = 0L;
  }
  
  @Override
  public final boolean isClosed() {
    return !running;
  }
  
  @Override
  public final long getTimeout() {
    return timeout;
  }
  
  @Override
  public final void setTimeout(long ms) {
    timeout = ms;
  }
  
  protected final ConnectionListener getListener() {
    return dispatcher;
  }
  
  public final void setRemoteAddress(SocketAddress a) {
    if (running) {
      throw new IllegalStateException("启动后不能设远程地址");
    }
    remoteAddress = a;
  }
  
  @Override
  public SocketAddress remoteAddress() {
    return remoteAddress;
  }
  
  public final void setLocalAddress(SocketAddress a) {
    if (running) {
      throw new IllegalStateException("启动后不能设地址");
    }
    localAddress = a;
  }
  
  public SocketAddress getLocalAddress() {
    return localAddress;
  }
  
  @Override
  public final boolean isActive() {
    return running;
  }
  
  @Override
  public final int getState() {
    return state;
  }
  
  public final void setState(int s) {
    state = s;
  }
  
  public final void setErrorHandler(StatusNotifier handler) {
    errorHandler = handler;
  }
  
  public final StatusNotifier getErrorHandler() {
    return errorHandler;
  }

  
  public final synchronized Completion connect() {
    if (readState != null && !readState.isDone()) {
      return new Completion(false);
    }
    
    readState = null;
    // While writeState exists, repeated calls return it instead of calling doConnect again.
    if (writeState == null) {
      try {
        doConnect();
      } catch (IOException e) {
    	e.printStackTrace();
        notifyError(e);
        return new Completion(false);
      }
      
      
      writeState = new Completion();
      this.dispatcher.register(this);
    } 
    
    return writeState;
  }
  
  @Override
  public final synchronized Completion getSelector() {
    // A started but unfinished connect counts as blocked, so the dispatcher is told to unregister
    // instead of doOpen running here.
    boolean isBlocked = (writeState != null && !writeState.isDone());
    // Only the first call creates readState; later calls reuse it but still discard packets and
    // resubmit the session.
    if (readState == null) {
      if (!this.running && !isBlocked) {
        readState = new Completion(true);
        doOpen();
      } else {
        readState = new Completion();
        dispatcher.unregister(this);
      } 
    } 
    clearPending();
    SessionInfo.getManager().submit(this);
    return readState;
  }
  
  public final void notifyError(Throwable cause) {
    errorHandler.onError(this, cause);
  }


  
  @Override
  public final void connect2() {
    getSelector();
  }
  
  
  private void clearPending() {
    synchronized(lock) {
      if (current != null) {
        current.reset();
        current = null;
      } 
    } 
    synchronized(queue) {
      Packet c;
      while ((c = (Packet)queue.poll()) != null) {
        c.reset();
      }
    } 
  }
  
  @Override
  public void open() {
    clearPending();
    running = true;
    writeState.setSuccess(true);
    SessionCommandTask task = SessionCommandFactory.instance.create(this, SessionCommandTask.OPENED);
    SessionInfo.getManager().submitWithCallback(this, task);
  }
  
  @Override
  public final void close() {
    StreamUtil.closeQuietly(channel);
    running = false;
    clearPending();
    // An unfinished connect result is failed before being dropped, so a later connect can start
    // over with doConnect.
    if (writeState != null && !writeState.isDone()) {
      writeState.setSuccess(false);
    }
    writeState = null;
    doOpen();
    SessionCommandTask task = SessionCommandFactory.instance.create(this, SessionCommandTask.CLOSED);
    SessionInfo.getManager().submitWithCallback(this, task);
  }
  
  @Override
  public void reset() {}

  @Override
  public final void setServerName(String name) {
    serverName = name;
  }

  @Override
  public final String getServerName() {
    return serverName;
  }

  @Override
  public final void resetIdleTime() {
    idleTime = 0L;
  }

  @Override
  public final long getIdleTime() {
    return idleTime;
  }

  @Override
  public final void setIdleTime(long idle) {
    idleTime = idle;
  }

  @Override
  public boolean isTimeoutSuspended() {
    return false;
  }

  /**
   * A session idle longer than its timeout is shut down.
   */
  @Override
  public void onTimeout() {
    getSelector();
  }

  @Override
  public void onAccept() {}

  @Override
  public void onConnect() {}
  
  @Override
  public void flush() {}
  
  public final void onReadable() {
    // Any exception from doRead sends the session through getSelector; event 1 follows only a
    // successful read.
    try {
      doRead();
      dispatcher.onEvent(this, 1);
    } catch (IOException e) {
      getSelector();
    } catch (NullPointerException e) {
      getSelector();
    } catch (Exception e) {
      getSelector();
    } 
  }
  
  public final void onWritable() {
    // Writes until the queue is empty (event 2) or write returns false (event 4, keeping current
    // for the next call); each finished packet is reset.
    while (true) {
      try {
        synchronized (queue) {
          if (current == null) {
            current = (Packet)queue.poll();
          }
        } 
        if (current == null) {
          dispatcher.onEvent(this, 2);
          return;
        } 
        if (write(current)) {
          synchronized (this.lock) {
            current.reset();
            current = null;
          } 
          continue;
        } 
        dispatcher.onEvent(this, 4);
        return;
      } catch (ClosedChannelException e) {
        getSelector();
      } catch (Throwable e) {
        getSelector();
      } 
      break;
    } 
  }
  
  public abstract boolean write(Packet packet) throws IOException ;
  
  
  public abstract void doRead() throws IOException ;
  
  
  @Override
  public final void setSessionId(String g) {
    sessionId = g;
  }
  
  @Override
  public final String getSessionId() {
    return sessionId;
  }
  
  
  
  
  
  
  public final boolean isWriteFinished() {return  readState != null && readState.isSuccess();}
  
  public final int queueSize() {
    return queue.size();
  }
  
  static {
    // Read once at class load; a non-numeric configured value makes parseInt throw during class
    // initialization.
    maxQueue = ServerConfig.getProperty(ServerConfig.SQ_SIZE_KEY) != null ? Integer.parseInt(ServerConfig.getProperty(ServerConfig.SQ_SIZE_KEY)) : 15;
  }
}
