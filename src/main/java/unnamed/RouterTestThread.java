/*
 * Load-tests routing over one connection in two stages. Stage one opens an HttpChannel, waits up
 * to about 15 s for it to connect and sends a welcome request; stage two sends query requests for
 * the configured duration, pacing each by waiting on a lock that onResult notifies. Results go to
 * the ResultCallback under the thread name: "-1" for a failed connection, "-2" when nothing came
 * back, otherwise the sent and received counts.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Random;

/**
 * <code>RouterTestThread</code> 测试路由功能
 */
public final class RouterTestThread implements Runnable, ResultListener2 {

  /** 发送数据包数 */
  private long sentCount = 0;
  
  /** 接收数据包数 */
  private volatile long receivedCount = 0;

  private long failedCount = 0;
  
  /**
   * A distinct String instance rather than the interned literal, so no other code synchronizing on
   * "lock" shares this monitor.
   */
  private String lock = new String("lock");

  private String host;
  
  private TcpSession connection;
  
  private int port;
  
  private String remoteHost;
  
  private int remotePort;
  
  private String token = null;
  
  private PacketDispatcher dispatcher;
  
  private long waitMillis;
  
  private String threadName;
  
  private long durationMillis;


  private ResultCallback callback;
  
  private PeerInfo peerInfo;
  
  private String peerId;
  
  /**
   * One digest per test: set on every query and used as the key when this object registers with
   * the dispatcher.
   */
  private byte[] digest;
  
  private PacketDispatcher sourceDispatcher;

  public RouterTestThread(String host, int port, String remoteHost,
      int remotePort, String token, PacketDispatcher dispatcher,
      long waitTime, long dur, ResultCallback callback,
      PacketDispatcher sourceDispatcher) {
    this.token = token;
    SessionManager ctx = dispatcher.getSessionManager();
    String oldPeerId = ctx.getHandlerName();
    digest = HashKey.getInstance().generate();
    // host/port are used as the remote address and remoteHost/remotePort as the local bind address
    // in run().
    this.host = host;
    this.port = port;
    this.remotePort = remotePort;
    this.sourceDispatcher = sourceDispatcher;
    peerInfo = TaskFactory.createRequest(sourceDispatcher.getContext(), remotePort);
    peerId = peerInfo.getPeerId();
    this.remoteHost =remoteHost;
    this.waitMillis = waitTime;
    this.dispatcher = dispatcher;
    this.threadName = "test-Thread" + remotePort;
    this.durationMillis = dur;
    this.callback = callback;
  }

  private Packet buildRequest() {
    try {
      QueryRequest request = new QueryRequest();
      ChannelAttr indexAttr = new ChannelAttr('\u8045');
      String key = FileRecord.md5Key;
      Random rd = new Random();
      // Each query asks for one md5 hash picked at random from TaskFactory.md5Hashes, matched with
      // type 'd' against the md5 key.
      int ridx = rd.nextInt(TaskFactory.md5Hashes.length);
      if (ridx > TaskFactory.md5Hashes.length - 1)
        ridx = TaskFactory.md5Hashes.length - 1;
      String value = TaskFactory.md5Hashes[ridx];
      indexAttr.setKey(key);
      indexAttr.setValue(value);
      indexAttr.setMatchType('d');
      request.addAttribute(indexAttr);
      PeerInfoAttribute2 attr = new PeerInfoAttribute2();
      attr.setPeerInfo(this.peerInfo);
      request.addAttribute(attr);
      
      // Headers name the source dispatcher's handler as destination id and carry the token and
      // this test's peer id.
      QueryRequest result = (QueryRequest)
              this.attachHeaders(this.sourceDispatcher.getSessionManager().getHandlerName(), 
                      this.token, request);

      // add hash bytes
      result.setHash(this.digest);

      return result;
    } catch (PacketException e) {
    }
    return null;
  }
  
  private Packet attachHeaders(String toPeerId, String token, Packet p) throws ConnectionException {
    p.addAttribute(ByteWrapper.create(toPeerId));
    // The token attribute is added only when a token exists; attribute order is destination id,
    // token, peer id.
    if(token != null) {
      p.addAttribute(ByteWrapper.createTyped(token, '\u8034'));
    }
    p.addAttribute(ByteWrapper.createTyped(this.peerId, '\u8033'));
    return p;
  }

  @Override
  public final void onResult(ObjectEvent results) {
    synchronized (lock) {
      // Counted under the lock, and notifyAll wakes the sending loop so the next request goes out
      // without waiting the full waitMillis.
      this.receivedCount++;
      lock.notifyAll();
    }
  }

  @Override
  public final void run() {
    /** stage1 试图建立连接 */
    try {
      this.connection = new HttpChannel();
      InetSocketAddress remoteAddr = new InetSocketAddress(this.host,
          this.port);
      InetSocketAddress localAddr = new InetSocketAddress(this.remoteHost,
          this.remotePort);
      this.connection.setLocalAddress(localAddr);
      this.connection.setRemoteAddress(remoteAddr);
      this.connection.setSessionId(this.token);
      
      this.connection.setErrorHandler(new LoadTestNotifier(this.dispatcher));
      Completion stateListener = this.connection.connect();

      
      // Polls once a second, at most 15 times, before giving up on the connection.
      if (!stateListener.isConnected()) {
        for (int i = 0; i < 15; ++i) {
          try {
            Thread.sleep(1000);
          } catch (InterruptedException e) {
          }
          if (stateListener.isConnected())
            break;
        }
      }

      if (stateListener.isConnected()) {
        // send out stutas welcome
        WelcomeRequest welcome = null;
        try {
            PeerInfo selfPeerInfo = this.peerInfo;
            String selfId = this.sourceDispatcher.getSessionManager().getHandlerName();
            String session = this.token;
            
            // Without a handler name or token the welcome cannot be addressed; the thrown
            // exception ends stage one with "-1" through the outer handler.
            if (selfId == null || session == null) {
              throw new ConnectionException();
            }
            WelcomeRequest request = new WelcomeRequest();
            PeerInfoAttribute2 attr = new PeerInfoAttribute2();
            attr.setPeerInfo(selfPeerInfo);
            request.addAttribute(attr);
            request = (WelcomeRequest) this.attachHeaders(selfId, session, request);
            request.setHash(HashKey.getInstance().generate());
            welcome = request;
        } catch (PacketException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        try {
          this.connection.send(welcome);
        } catch (RuntimeException e) {
          // A failed welcome send is only printed; the test still goes on to stage two.
          e.printStackTrace();
        }

      } else {
        System.err.println(" 连接时关闭了 test");
        this.connection.close();
        this.callback.onResult(this.threadName, "-1");
        return;
      }
    } catch (RuntimeException e) {
        ServerConfig.logError(threadName + " 连接出错，线程结束 " + e.getMessage());
        this.callback.onResult(this.threadName, "-1");
        return;
    }

    /** stage2 连接成功，测试路由功能 */
    try {
      Thread.sleep(1000);
    } catch (InterruptedException e1) {
    }

    this.dispatcher.putResultCallback(this.digest, this);

    long start = System.currentTimeMillis();

    while (true) {
      // The duration is checked before each send, so the last request may still wait up to
      // waitMillis past the limit.
      if (System.currentTimeMillis() - start >= this.durationMillis)
        break;

      Packet p = this.buildRequest();
      try {
        this.connection.send(p);
      } catch (RuntimeException e) {
        // A failed send ends the loop early; sentCount only counts sends that did not throw.
        break;
      }
      ++this.sentCount;
      
        synchronized (lock) {
          try {
              // A waitMillis of 0 makes Object.wait block until onResult notifies.
              lock.wait(this.waitMillis);
          } catch (InterruptedException e) {
          }
        }
    }

    System.err.println(" testRouterRquest 中关闭了");
    // The connection is closed before reporting; no replies give "-2", otherwise an array of sent,
    // received and a trailing 0, e.g. {20, 18, 0}.
    this.connection.close();
    // 测试结束
    if (this.receivedCount == 0) {
      this.callback.onResult(this.threadName, "-2");
    } else {
        long[] results = new long[] { this.sentCount, this.receivedCount, 0 };
        this.callback.onResult(this.threadName, results);
    }
  }
}
