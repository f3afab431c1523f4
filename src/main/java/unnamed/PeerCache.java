/*
 * Keeps an in-memory table of peer records keyed by peer id, plus a second table of last-activity
 * times under the same ids. Peers arrive through loadPeers (from a saved map of byte arrays),
 * through putPeer, or through enqueue, which only places them on a bounded queue that the consumer
 * thread started by the constructor is given access to. touch refreshes the time of a peer already
 * cached. removeExpiredPeers drops peers idle past TIMEOUT_MS from both tables and tells the
 * listener. snapshot turns the table back into byte arrays, the reverse of loadPeers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * 对等点缓存
 */
public final class PeerCache {
  /**
   * 1 * 10 * 60 * 1000 = 600000 ms, i.e. ten minutes of inactivity before a peer is removed.
   */
  static long TIMEOUT_MS = 1 * 10 * 60 * 1000;  // 过期时间
  /**
   * Peer id to PeerInfo, with initial capacity 200 and load factor 1.
   */
  ConcurrentHashMap peers = new ConcurrentHashMap(200, 1f);
  /**
   * Peer id to a Long of milliseconds; removeExpiredPeers scans only this map, so putPeer and
   * loadPeers always write both maps together.
   */
  ConcurrentHashMap lastSeen = new ConcurrentHashMap(200, 1f);
  /**
   * Bounded; its capacity is fixed in the constructor.
   */
  ArrayBlockingQueue queue = null;
  /**
   * Counts peers that enqueue could not fit into the full queue.
   */
  private AtomicInteger counter = new AtomicInteger ();
  ResourceCache2 listener;

  /**
   * Ids listed here never expire; contains is a linear scan.
   */
  ArrayList excluded = new ArrayList();

  public PeerCache() {
    // The default of 5000 applies only when the property is absent; a non-numeric value makes the
    // constructor throw NumberFormatException.
    int size = 5000;
    String value = ServerConfig.getProperty(ServerConfig.SRC_QUOTE_SIZE_KEY);
    if (value != null) {
      size = Integer.parseInt(value);
    }
    // The queue must exist before the threads below start, since each receives this instance.
    queue = new ArrayBlockingQueue(size);

    (new PeerQueueConsumerThread(this)).start();
    (new PeerLivenessChecker(this)).start();
  }

  protected final void addExcluded(String peerId) {
    String id = peerId;
    // Duplicate ids are skipped, so each id appears once.
    if (!this.excluded.contains(id)) {
      this.excluded.add(id);
    }
  }

  protected final void setListener(ResourceCache2 cache) {
    listener = cache;
  }

  /**
   * 从存盘的字节串恢复peer
   */
  protected final void loadPeers(HashMap saved) {
    // Each key is a peer id and each value is a serialized peer; every restored peer gets the
    // current time, so it gets a full timeout before it can expire.
    Iterator e = saved.keySet().iterator();
    String key;
    byte[] info;
    PeerInfo peer;
    while (e.hasNext()) {
      key = e.next().toString();
      info = (byte[]) saved.get(key);
      peer = new PeerInfo(info);
      peers.put(key, peer); // 加到缓存中
      lastSeen.put(key, new Long(System.currentTimeMillis())); // 现在起就在有生命
    }
  }

  /**
   * 从其它地方交来的。
   * @param peer PeerInfo
   */
  protected final void enqueue(PeerInfo peer) {

    // offer does not block: when the queue is full the peer is dropped and only counted, and a log
    // line is written on the 1000th, 2000th and later drops.
    if (!queue.offer(peer)) {
      this.counter.incrementAndGet ();
      long l = this.counter.longValue ();
      if(l%1000==0){
        ServerConfig.logError("测试:队列full 加不进PEER " + queue.size() + "  " +l+" 在线: "+lastSeen.size()+" 点数： "+peers.size());
      }
    }
  }

  protected final void touch(String peerId) {
    // Unknown ids are ignored, so touch never creates a time entry without a cached peer.
    if (!peers.containsKey(peerId)) {
      return;
    }
    else { // 在缓存里
      this.lastSeen.put(peerId, new Long(System.currentTimeMillis()));
    }
  }

  /**
   * 保存peer
   * @param peer PeerInfo
   */
  protected final void putPeer(PeerInfo peer) {
    // A peer with an id already present replaces the old record and resets its time.
    this.lastSeen.put(peer.getPeerId(), new Long(System.currentTimeMillis()));
    peers.put(peer.getPeerId(), peer);
  }

  /**
   * 从内存中取出合格的peer
   * @param cityCode String
   * @param name String
   * @param size int
   * @return ArrayList
   */
  protected final ArrayList search(String cityCode, String name, int size) {
    // name is a regular expression; invalid syntax throws PatternSyntaxException. Results follow
    // the map's enumeration order, not insertion order.
    Pattern pattern = Pattern.compile(name);
    ArrayList ret = new ArrayList();
    int count = 0;
    PeerInfo peer;
    for (Enumeration e = peers.keys(); e.hasMoreElements(); ) {
      peer = (PeerInfo) peers.get(e.nextElement());
      PeerInfo info = peer.matchName(pattern, cityCode);
      // matchName returns null for a non-match; equal results are added only once.
      if (info != null && !ret.contains(info)) {
        ret.add(info);
        count++;
      }
      // The check follows the add, so for size 3 the loop ends right after the third match, and a
      // size of 0 or less still returns the first match.
      if (count >= size) {
        break;
      }
    }
    return ret;
  }

  /**
   * 按id取相应的PeerInfo
   * @param peerId String
   * @return PeerInfo
   */
  protected final PeerInfo getPeer(String peerId) {
    return (PeerInfo)peers.get(peerId);
  }

  /**
   * 存盘
   * @return HashMap
   */
  protected final HashMap snapshot() {
    // Keys are kept as stored, so loadPeers can rebuild the same table.
    HashMap map = new HashMap(100);
    PeerInfo info;
    Object key;
    for (Enumeration e = peers.keys(); e.hasMoreElements(); ) {
      key = e.nextElement();
      info = (PeerInfo) peers.get(key);
      map.put(key, info.toBytes());
    }
    return map;
  }

  protected final ArrayList findSameIsp(Object[] peerIds, PeerInfo peerInfo,
                                    int max) {
    ArrayList ret = new ArrayList();
    int count = 0;
    PeerInfo info;
    // Ids are visited in array order and ids not cached are skipped; ISPs are compared ignoring
    // case. The loop ends only once count exceeds max, so max 2 can yield 3 records.
    for (int i = 0; i < peerIds.length; i++) {
      info = (PeerInfo) peers.get(peerIds[i]);
      if (info != null && info.getIsp().equalsIgnoreCase(peerInfo.getIsp())) {
        count++;
        ret.add(info.toBytes());
      }
      if (count > max) {
        break;
      }
    }
    return ret;
  }

  protected final void appendStats(StringBuffer buf) {
    int n = this.lastSeen.size();
    // Each count is multiplied by a fixed per-entry factor, e.g. 10 online peers give 740.
    long len = n * 74;
    buf.append("在线PEER数：" + n + " 大小: " +
               Long.toString(len));
    buf.append("\n");
    n = this.peers.size();
    len = n * 238;
    buf.append("缓存的PEER数：" + n + " 大小: " +
               Long.toString(len));
    buf.append("\n");
  }

  /**
   * 删除过期的点（本机点和排除的点除外），并通知listener
   */
  final void removeExpiredPeers() {
    LinkedList expired = null;
    try {
      // Expired ids are collected first and removed after the scan; anything thrown during the
      // scan is discarded, and ids collected before it are still removed.
      Iterator it = lastSeen.keySet().iterator();
      expired = new LinkedList();
      while (it.hasNext()) {
        Object key = it.next();
        // The local peer and excluded ids are kept however long they have been idle.
        if (System.currentTimeMillis() - ((Long) lastSeen.get(key)).longValue() > TIMEOUT_MS
            && !ServerConfig.localPeerId.equals(key.toString())
            && !excluded.contains(key.toString())) {
          expired.add(key);
        }
      }
    }
    catch (Exception ex) {
    }
    for (int i = 0; i < expired.size(); i++) {
      String peerId = expired.get(i).toString();
      lastSeen.remove(peerId);
      peers.remove(peerId);
      // setListener must have been called before any peer expires, since listener is used without
      // a check.
      listener.removeEntry(peerId);
    }
  }


}
