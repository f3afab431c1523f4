/*
 * Brings the local peer online for one account. connect optionally probes TCP reachability, loads
 * a serialized Hashtable store from the account's file, reuses the saved peer id or creates one
 * with a certificate and password-encrypted private key and saves them. It then unlocks the key
 * with the password, which fails on a wrong password, wires identity, UDP, TCP and server
 * connections into the SessionManager made by the constructor, publishes a PeerInfo built from
 * stored ISP, city and config flags, and starts background threads. applyPeerInfo later replaces
 * that PeerInfo, saves the store, sets up multicast and runs the callback, so it needs connect to
 * have run first.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.crypto.EncryptedPrivateKeyInfo;

/**
 * 点的观察界面:对内、对外的联络。
 *
 */
public final class PeerClient {
  /**
   * Key of the Uuid that builds the identity before any peer id is known.
   */
  private static String ACCOUNT_KEY = "166C3AC8773A479AB669E4081BE6FE1002";
  /**
   * Top-level store key holding a nested Hashtable with the id, certificate and encrypted key.
   */
  private static String PEER_KEY = "peer"; // 点
  protected static String WHOIS_KEY = "whois"; // whois
  /**
   * Top-level store keys read by getLastIsp and getCity; when absent connect falls back to unknown
   * defaults.
   */
  protected static String LAST_ISP_KEY = "lastisp"; // 最后的isp
  protected static String CITY_KEY = "CITY"; // 城市
  private static String ID_KEY = "id"; // id串
  private static String CERT_KEY = "cert"; // 证书串
  private static String PRIVATE_KEY_KEY = "privatekey"; // 加密私钥
  /**
   * Created by the constructor and handed to every component.
   */
  private SessionManager hub = null; // 送消息给各组件
  private BrowserEventListener tracker; // 状态通知
  private MessageRelay scheduler;
  private ClientMessageHandler reporter; // 通知客户端
  private ConfigStore monitor;
  private UdpManager dispatcher = null; // udp管理器
  private PeerConnector session = null; // tcp管理器
  private ServerConnection transfer = null; // 服务器TCP连接
  private MulticastReceiver listener = null; // 客户端多播管理器
  private Constants configStore; // 设置
  private ProtocolHandler ticker; // 刷新线程
  private PeerRouter sender; // 对外发udp消息
  private TransferProgressNotifier receiver; // 通知udp消息收到
  /**
   * Replaced by the file's contents in connect and written back by saveStore.
   */
  private Hashtable store = new Hashtable(); // 本地存储
  private PacketDispatcher identity; // 身份
  /**
   * account names the store file and the published peer; password unlocks the private key.
   */
  private String account = null;
  private String password = null;


  /**
   * Set in connect, either from the saved id or freshly created.
   */
  private UuidValue token = null; // 点Id
  /**
   * Come either from prepareCredentials or from the store.
   */
  private String certData = null; // 证书
  private String keyData = null; // 加密后的私钥

  private PeerInfo peerInfo;


  private StunStartThread worker;//启动stun
  private Callback callback;


  private TaskDispatcher throttle;

  /**
   * Creates only the hub-side handlers; no disk or network work happens until connect.
   */
  public PeerClient(String account, String password,Callback callback) {
    super();
    this.account = account;
    this.password = password;
    this.callback = callback;

    hub = new SessionManager(); // 把头创建始
    tracker = new PacketRouter(hub); // 通知我的
    ticker = new ProtocolHandler(hub); // 刷新我的
    reporter = new ClientMessageHandler(hub); // 转广给别人
    monitor = new ConfigStore();
    scheduler = new MessageRelay(hub);
    hub.setSettings(monitor);

    sender = new PeerRouter(hub);
    receiver = new TransferProgressNotifier(hub);
  }

  /**
   * 初始化各组件并认证本地点
   */
  public final void connect() throws IOException, BrowserException {
    String osName;
    // True only when os.name contains "linux", which forces direct mode and skips the probe.
    boolean notWindows = ( (osName = System.getProperty("os.name")).toLowerCase().indexOf("linux") >= 0);
    String directMode = ServerConfig.properties.getProperty(ServerConfig.
        DIRECT_MODE_KEY);
    // && binds tighter than ||, so this reads as (property is "true") || Linux.
    boolean isDirectMode = directMode!=null  && directMode.equalsIgnoreCase("true")|| notWindows;

    if (!isDirectMode) { //tcp检测
      String po = ServerConfig.properties.getProperty(ServerConfig.TCP_PORT_KEY);

      // A configured port takes precedence over the default.
      int tcpPort = po!=null ? Integer.parseInt(po) : ServerConfig.tcpPort;
      // {5} stays if the probe throws; only result 1 changes anything, switching to fixed-port
      // mode with sr[1] as the fallback port.
      int[] sr=new int[]{5};
      try {
        sr = Crypto.probe(tcpPort);
      }
      catch (Exception ex1) {
      }

      switch (sr[0]) {
        case 1:
          ServerConfig.fixedPortMode = true;
          ServerConfig.fallbackTcpPort = sr[1];
          break;
      }
    }

    // 属性
    try {
      // A missing or unreadable file, or an unknown class, leaves store as the empty Hashtable.
      File file = storeFile();
      FileInputStream fis = new FileInputStream(file);
      try {
        ObjectInputStream ois = new ObjectInputStream(fis);
        Hashtable h = (Hashtable) ois.readObject();
        if (h != null) {
          store = h;
        }
      } finally {
        fis.close();
      }
    }
    catch (ClassNotFoundException ex1) {

    }
    catch (IOException ex1) {

    }

    // 先算一个id出来
    identity = new PacketDispatcher(new Uuid(ACCOUNT_KEY));

    // 取原始id
    String savedId = null;
    // A saved id is taken only when the store holds a peer table.
    if (store!=null && store.size()!=0 && store.get(PEER_KEY)!=null) {
      Hashtable h = (Hashtable) store.get(PEER_KEY);
      if (h != null) {
        savedId = h.get(ID_KEY).toString(); // 原始id
      }
    }

    // 存点id
    if (savedId != null) {
      this.token = new UuidValue(identity.getContext(), savedId);
    } else { // 没id
      // Order matters: saveStore writes token, certData and keyData, so all three must be set
      // first.
      this.token = new UuidValue(identity.getContext()); // 新建id
      prepareCredentials(); // 证书创建
      saveStore(); // 保存点信息
    }
    // PeerCache compares against this id to keep the local peer from expiring.
    ServerConfig.localPeerId = this.token.toHexString();

    // 取证书和私钥字串
    if (this.certData == null || this.keyData == null) {
      // When the id was loaded, credentials come from the store instead.
      Hashtable h = (Hashtable) this.store.get(PEER_KEY);
      if (h != null) {
        this.certData = (String) h.get(CERT_KEY); // 证书
        this.keyData = (String) h.get(PRIVATE_KEY_KEY); // 加密私钥
      }
      else {
        throw new BrowserException(0, "不能认证,无证书和私钥");
      }
    }

    // Also rejects a peer table that lacks either entry.
    if (this.certData == null || this.keyData == null) {
      throw new BrowserException(0, "不能认证,无证书和私钥");
    }

    // 各组件
    //------------------------------------------------------------------------------
    // 本地分析证书和私钥串 解校验
    CertificateHolder holder = new CertificateHolder(this.certData,this.keyData);
    char[] passwordArray = password.toCharArray();

    X509Certificate cert = holder.getCertificate(); // 证书
    // 用户密码
    PrivateKey privateKey = null;
    EncryptedPrivateKeyInfo keyInfo = holder.getEncryptedKey();
    // A null result from unlockKey means the password could not decrypt the key.
    boolean validated = (privateKey = KeyStoreUtil.unlockKey(passwordArray,
        cert.getPublicKey().getAlgorithm(), keyInfo)) != null;

    if (!validated) {
      throw new BrowserException(BrowserException.ERROR_TIMEOUT, "用户名或密码错");
    }

    // 点id生成
    identity.setCodec(this.token);

    // 会话管理器
    hub.registerHandler(identity); // id 交给组件
    // Must follow setCodec, since bindContext copies identity's codec back onto the controller.
    bindContext(this.identity);
    // storeFile is called again here, and unlike the earlier read, an invalid account makes
    // connect throw IOException.
    this.configStore = new Constants(hub,storeFile().getParentFile()); // 保存key/value
    throttle = new TaskDispatcher(hub); // 流量控制
    ResourceCache.getInstance().setOwner(hub);
    hub.setContext(configStore); // 配置

    dispatcher = new UdpManager(hub); // udp管理器
    session = new PeerConnector(hub, throttle, getLastIsp(), getCity()); // tcp管理器
    transfer = new ServerConnection(hub, throttle); // 服务器TCP连接

    // session already received the raw, possibly null, values; only peerInfo gets the defaults.
    String isp = getLastIsp();
    if (isp == null) {
      isp = WhoisRecord.UNKNOWN_ISP;
    }
    String city = getCity();
    if (city == null) {
      city = WhoisRecord.UNKNOWN_REGION;
    }
    peerInfo = new PeerInfo();
    peerInfo.setName(account);
    peerInfo.setPeerId(token.toHexString());
    peerInfo.setNetType(ClientType.DEFAULT);
    peerInfo.setInetNum(-1L); //先有一个默认值
    peerInfo.setCity(city);
    peerInfo.setIsp(isp);
    // Public and private UDP start as the same endpoint; applyPeerInfo can later supply a
    // different record.
    peerInfo.setPublicUdpAddress(dispatcher.getEndpoint());
    peerInfo.setPrivateUdpAddress(dispatcher.getEndpoint());
    peerInfo.setPublicTcpAddress(session.getPublicEndpoint());
    peerInfo.setPrivateTcpAddress(session.getLocalEndpoint());

    // Each capability flag is set only when its property equals "true" ignoring case; absent or
    // other values leave the default.
    if (ServerConfig.properties.getProperty(ServerConfig.IS_RELAY_KEY) != null) {
      if (ServerConfig.properties.getProperty(ServerConfig.IS_RELAY_KEY).
          equalsIgnoreCase("true")) {
        peerInfo.setRelay(true);
      }
    }
    if (ServerConfig.properties.getProperty(ServerConfig.IS_REC_KEY) != null) {
      if (ServerConfig.properties.getProperty(ServerConfig.IS_REC_KEY).
          equalsIgnoreCase("true")) {
        peerInfo.setSourceCenter(true);
      }
    }
    if (ServerConfig.properties.getProperty(ServerConfig.STUN_SERVER_KEY) != null) {
      if (ServerConfig.properties.getProperty(ServerConfig.STUN_SERVER_KEY).
          equalsIgnoreCase("true")) {
        peerInfo.setStun(true);
      }
    }

    if (ServerConfig.properties.getProperty(ServerConfig.STUNT_SERVER_KEY) != null) {
      if (ServerConfig.properties.getProperty(ServerConfig.STUNT_SERVER_KEY).
          equalsIgnoreCase("true")) {
        peerInfo.setStunt(true);
      }
    }

    if (ServerConfig.properties.getProperty(ServerConfig.SIP_SERVER_KEY) != null) {
      if (ServerConfig.properties.getProperty(ServerConfig.SIP_SERVER_KEY).
          equalsIgnoreCase("true")) {
        peerInfo.setSip(true);
      }
    }

    // The peer is set on the hub before any transport starts.
    hub.setPeer(peerInfo); // 设自己
    dispatcher.start();
    session.connect();
    transfer.connect();
    // 组件关系连结
    hub.setEngine(session); // 点对点
    hub.setKernel(dispatcher); // udp
    hub.setTransport(transfer); // tracker

    // Passes the UDP endpoint to the tracker.
    tracker.onError(dispatcher.getEndpoint()); // 告知udp地址
    hub.createSession(); // 创建会话
    new SessionHandler2(hub).start(); // sip 注册与根信息

    ticker.startWorker(); // 刷新线程
    // Started last, after every component is wired into the hub.
    worker = new StunStartThread(store,session.getTcpHostAddress(),peerInfo, monitor.getAllNodes(),tracker,dispatcher.getEndpoint().getPort(),identity,this);
    worker.start();
  }

  /**
   * 取点的私钥和证书，用密码加密私钥
   * @throws BrowserException
   */
  private void prepareCredentials() throws BrowserException {
    // When loadKeyPair returns null nothing is set on the holder before its strings are read.
    CertificateHolder holder = new CertificateHolder();
    CertificateKeyPair keyPair = null;
    try {
      keyPair = KeyStoreUtil.loadKeyPair(this.account);
    }
    catch (java.lang.SecurityException ex) {
      throw new BrowserException("不能创建点的安全环境。");
    }
    if (keyPair != null) {
      holder.setCertificate(keyPair.certificate); // 设证书
      char[] password = this.password.toCharArray();
      holder.encryptKey(keyPair.privateKey, password);// 用密码加密私钥
      // Wipes the temporary char array once the key is encrypted.
      for (int i = password.length - 1; i >= 0; i--) {
        password[i] = '\0';
      }
    }

    this.certData = holder.getCertificateString(); // 证书串
    this.keyData = holder.getEncryptedKeyString();
  }

  /**
   * 把点信息(id,证书,加密私钥)放入本地存储并存盘
   */
  private void saveStore() {
    // An existing peer table is reused, so keys other than these three survive.
    Hashtable savedPeer = (Hashtable) store.get(PeerClient.PEER_KEY);
    if (savedPeer == null) {
      savedPeer = new Hashtable();
    }
    savedPeer.put(ID_KEY, token.toHexString());
    savedPeer.put(CERT_KEY, this.certData);
    savedPeer.put(PRIVATE_KEY_KEY, this.keyData);
    store.put(PEER_KEY, savedPeer);
    try {
      File file = storeFile();
      // Creates configure/<account> when absent.
      file.getParentFile().mkdirs();
      FileOutputStream fos = new FileOutputStream(file);
      try {
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        // Write failures are swallowed; the in-memory store is already updated.
        oos.writeObject(store);
        oos.close();
      } finally {
        fos.close();
      }
    }
    catch (IOException ex) {

    }
  }

  /**
   * 本地存储文件，须在configure目录之内
   */
  private File storeFile() throws IOException {
    // The canonical path must lie inside configure. For example, account "../x" resolves outside
    // it and throws IOException, which the store read in connect and saveStore swallow.
    File base = new File("configure").getCanonicalFile();
    File file = new File("configure/" + account + "/" + account + ".dat");
    // Appending the separator stops a sibling such as configure2 from passing the prefix check;
    // account "alice" gives configure/alice/alice.dat.
    if (!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
      throw new IOException("账户路径无效");
    }
    return file;
  }

  /**
   * 相同控制器部分都设
   * @param controller PacketDispatcher
   */
  /**
   * The context of this peer's identity, set up by connect().
   */
  public final PacketDispatcher getIdentity() {
    // Null until connect has run.
    return identity;
  }

  public final void bindContext(PacketDispatcher controller) {
    // Injects every shared component; identity must already exist, because the codec is read from
    // it.
    controller.setHub(this.hub);
    controller.setTracker(this.tracker);
    controller.setReporter(this.reporter);
    controller.setMonitor(monitor);
    controller.setScheduler(scheduler);
    controller.setSender(sender);
    controller.setReceiver(receiver);
    controller.setTicker(ticker);
    controller.setCodec(identity.getCodec());
  }

  public final void applyPeerInfo(PeerInfo paramPeerInfo) {
    peerInfo = paramPeerInfo;
    // For a relayed session whose public UDP host is not private, the public TCP address becomes
    // that UDP host's IP with the session's public TCP port.
    boolean relayPeer = this.session.isRelayed(); // 中继点？
    if (relayPeer &&
        !ServerConfig.isPrivateAddress( peerInfo.getPublicUdpAddress().getHost())) {
      // 用udp地址的主机作成一个tcpaddress
      char tcpType = this.session.getPublicEndpoint().getPort();
      Endpoint ret = new Endpoint(this.peerInfo.getPublicUdpAddress().
                                  getInetAddress().
                                  getAddress(), tcpType); // 从UDP告知TCP
      this.peerInfo.setPublicTcpAddress(ret);
    }
    // The hub is updated before the record is forwarded and the store saved.
    this.hub.setPeer(peerInfo); // 更新info

    this.reporter.forward(peerInfo);
    // saveStore persists only id, certificate and key, not the new PeerInfo.
    saveStore();

    String publicIp = System.getProperty(ServerConfig.SNS_IP_PROPERTY);
    // Set only when unset, so the first known public host is kept.
    if (publicIp == null) {
      System.setProperty(ServerConfig.SNS_IP_PROPERTY,
                         peerInfo.getPublicUdpAddress().getHost());
    }

    // Each call creates a new multicast receiver and replaces the hub's filter.
    this.listener = new MulticastReceiver(hub);
    this.hub.setFilter(listener); // 过滤由多播通道过滤
    MessageBus.getInstance().setChannel(listener, peerInfo, hub.getHandlerName());
    // Runs last, after multicast is in place.
    this.callback.execute();
 }

  private String getLastIsp() {
    // Null when the key was never stored.
    return (String) store.get(LAST_ISP_KEY);
  }

  private String getCity() {
    return (String) store.get(CITY_KEY);
  }

}
