package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public final class SessionHandler2
{
  SessionManager connection;
  String serverId;
  private boolean loaded = false;
  private boolean enabled = false;
  private byte[] rootData;
  private ModeTable table;
  Hashtable pending = new Hashtable(100);
  private long seed = 0L;
  // The server's table of registered peers, by peer id, each with the time of its last register.
  MessageDispatcher peers;
  // A peer that has not registered again within three heartbeats is dropped.
  static long registerTimeout = 3 * 120 * 1000L;
  

  public SessionHandler2(SessionManager conn)
  {
    connection = conn;
    serverId = ServerConfig.getProperty(ServerConfig.serverIdKey);
    enabled = ((ServerConfig.getProperty(ServerConfig.SIP_SERVER_KEY) != null) && (ServerConfig.getProperty(ServerConfig.SIP_SERVER_KEY).equalsIgnoreCase("true")));
    
    table = new ModeTable();
    seed = new Random(System.currentTimeMillis()).nextLong();
  }
  
  private void dispatch(Packet response, String targetId) {
    MessageChannel channel = connection.lookup(1, targetId);
    if (channel == null) {
      connection.getSession().storeMessage(response, 1, targetId);
      connection.getSession().sendRequest(targetId, 1, seed); return;
    }
    
    try {
      channel.send(response);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }
  
  public final void start()
  {
    connection.getActiveHandler().setSipHandler(this);
    loaded = (serverId != null && serverId.equals(connection.getRoute().toHexString()));
    
    if (loaded) {
      try {
        File rootFile = new File("root.txt");
        FileInputStream fis = new FileInputStream(rootFile);
        byte[] content = new byte[fis.available()];
        fis.read(content);
        fis.close();
        rootData = ServerConfig.serialize(content);
      } catch (FileNotFoundException ex) {
        rootData = ServerConfig.serialize(new byte[0]);
      } catch (IOException ex) {
        rootData = ServerConfig.serialize(new byte[0]);
      }
      peers = new MessageDispatcher();
    }
    if (enabled && !loaded) {
      new SipHeartbeatThread(this).start();
      new SipTimeoutThread(this).start();
    }
    
    if ((enabled) && (loaded)) {
      table.parseLines(new String((byte[])ServerConfig.deserialize(rootData)));
      new SipTimeoutThread(this).start();
    }
  }
  
  protected final void handleRequest(Packet packet) {
    if (!loaded) return;
    String path = packet.getName();
    try {
      byte[] data = rootData;
      String handler = connection.getHandlerName();
      String source = path;
      String handlerName = handler;
      byte[] sourceBody = data;
      if ((handlerName == null) || (source == null)) throw new ConnectionException();
      RegisterInfoAttribute register = (RegisterInfoAttribute)packet.createPart('\u7002');
      if (register != null) {
        connection.getSettings().storeNode(register.getPeer());
        peers.enqueue(register.getPeer(), source);
      }
      SipRegisterResponseBinding response = new SipRegisterResponseBinding();
      response.setAttribute(new RootInfoResponseAttribute(sourceBody));
      HashKey messageKey = HashKey.newKey();
      SipRegisterResponseBinding message = (SipRegisterResponseBinding)StunMessageFactory.appendStrings(handlerName, source, response);
      message.setHash(messageKey.getBytes());
      dispatch(message, path);
    }
    catch (ProtocolException e) {}
  }
  

  protected final void storeData(Packet packet)
  {
    if (!enabled) return;
    RootInfoResponseAttribute infoAttr = (RootInfoResponseAttribute)packet.createPart('\u7003');
    rootData = ((byte[])ServerConfig.deserialize(infoAttr.getData()));
    table.parseLines(new String(rootData));
  }
  
  protected final boolean hasValue(int mode, String name) {
    return table.hasEntry(mode, name);
  }
  
  protected final String getValue(int mode) {
    return table.findSection(mode);
  }
  
  protected final void putPending(int command, byte[] hash, int id, String sourcePath, String destPath)
  {
    TransferInfo info = new TransferInfo(this);
    info.length = System.currentTimeMillis();
    info.type = 10000;
    info.header = HashKey.of(hash);
    info.name = sourcePath;
    info.path = destPath;
    pending.put(info.header, info);
  }
  
  protected final String[] takePending(byte[] header)
  {
    HashKey key = HashKey.of(header);
    TransferInfo info = (TransferInfo)pending.get(key);
    if (info != null) {
      pending.remove(key);
    }
    return new String[] { info.name, info.path };
  }
  
  static void sendRegister(SessionHandler2 handler)
  {
    PeerInfo localInfo = handler.connection.getPeer();
    try {
      String handlerName = handler.connection.getHandlerName();
      String target = handler.serverId;
      if ((handlerName == null) || (target == null)) throw new ConnectionException();
      SipRegisterRequest request = new SipRegisterRequest();
      request.setAttribute(new RegisterInfoAttribute(localInfo, "myzcl", "myzcl"));
      HashKey messageKey = HashKey.newKey();
      SipRegisterRequest message = (SipRegisterRequest)StunMessageFactory.appendStrings(handlerName, target, request);
      message.setHash(messageKey.getBytes());
      handler.dispatch(message, handler.serverId);
    }
    catch (ProtocolException e) {}
  }
  
  // Drops pending transfers whose timeout has elapsed, and on the server the registrations no heartbeat renewed.
  static void purgeExpired(SessionHandler2 handler)
  {
    Enumeration keys = handler.pending.keys();
    while (keys.hasMoreElements()) {
      HashKey key = (HashKey)keys.nextElement();
      TransferInfo info = (TransferInfo)handler.pending.get(key);
      if (System.currentTimeMillis() - info.length > info.type) {
        handler.pending.remove(key);
      }
    }
    if (handler.peers == null) return;
    Enumeration ids = handler.peers.timestamps.keys();
    while (ids.hasMoreElements()) {
      Object id = ids.nextElement();
      if (System.currentTimeMillis() - ((Long)handler.peers.timestamps.get(id)).longValue() > registerTimeout) {
        handler.peers.timestamps.remove(id);
        handler.peers.messagesByKey.remove(id);
      }
    }
  }
}
