package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

// 资源索引
public final class ResourceCache2 {

  /**
   * Registers itself with the resolver and starts a FileSourceThread given this cache. Queue
   * capacity comes from configuration, default 5000.
   */
  public ResourceCache2(PeerCache rslv) {
    this.resolver = rslv;
    rslv.setListener(this);
    // 读取队列大小
    String sizeStr = ServerConfig
        .getProperty(ServerConfig.SRC_QUOTE_SIZE_KEY);
    int qsize = 5000;
    if (sizeStr != null) {
      // A non-numeric value makes parseInt throw, and a value of zero or less makes
      // ArrayBlockingQueue throw, so construction fails.
      qsize = Integer.parseInt(sizeStr);
    }
    pendingQueue = new ArrayBlockingQueue(qsize);

    // 启动线程
    FileSourceThread fst = new FileSourceThread(this);
    fst.start();
  }

  // 加载资源索引
  protected final void loadIndex(ConcurrentHashMap smp,
      HashMap hm) {
    // A null argument leaves both maps untouched.
    if (smp == null || hm == null) {
      return;
    }

    // sourceMap is replaced outright, while fileIndex only gains entries. Keys of hm are looked up
    // by toString, so they should be strings.
    this.sourceMap = smp;

    for (Object key : hm.keySet()) {
      byte[] fili = (byte[]) hm.get(key.toString());
      FileRecord afr = new FileRecord(fili);
      fileIndex.put(afr.getName(), afr);
    }
  }

  // 资源，用户
  protected final void enqueue(PeerInfo peerinfo, ArrayList fileinfo) {
    // offer never blocks: when the queue is full the pair is dropped and counted.
    if (!pendingQueue.offer(new Object[] { peerinfo, fileinfo })) {
      droppedCount.incrementAndGet();
      // 每1000个记录打印一次
      long ct = droppedCount.longValue();
      // Logs only when the drop count is a multiple of 1000.
      if (ct % 1000 == 0) {
        ServerConfig.logError("测试: 队列full 加不进资源 "
            + pendingQueue.size() + "  "
            + droppedCount.incrementAndGet() + " 文件数: "
            + sourceMap.size() + " fireadv "
            + fileIndex.size());
      }
    }
  }

  // 导出资源索引
  protected final HashMap exportIndex() {
    // Values are FileRecord bytes, the same form loadIndex reads back.
    HashMap hm = new HashMap(100);

    Enumeration em = fileIndex.keys();
    while (em.hasMoreElements()) {
      Object okey = em.nextElement();
      FileRecord fr = (FileRecord) fileIndex.get(okey);
      hm.put(okey, fr.toBytes());
    }
    return hm;
  }

  // 得到资源
  public final ArrayList search(String psw, String regx, int maxResults) {
    // The pattern is compiled once per call; an invalid regx throws PatternSyntaxException. The
    // result alternates record and peer count, so maxResults 2 gives four elements. Records that
    // do not match (FileRecord.matchMd5 gives null) are left out.
    Pattern arexr = Pattern.compile(regx);
    ArrayList As = new ArrayList();
    int counter = 0;

    Enumeration em = fileIndex.keys();
    while (em.hasMoreElements()) {
      Object okey = em.nextElement();
      FileRecord afr = (FileRecord) fileIndex.get(okey);
      FileRecord a = afr.matchMd5(arexr, psw);
      if (a != null && !As.contains(a)) {
        HashMap hm = (HashMap) sourceMap.get(a.getName());
        int mapCount = 0;
        if (hm != null) {
          mapCount = hm.size();
        }
        As.add(a);
        As.add(Integer.valueOf(mapCount));
        counter++;
      }
      if (counter >= maxResults) {
        break;
      }
    }

    return As;
  }

  // 获得资源
  protected final ArrayList getSourcesFor(String fileName,
      int maximumBack, PeerInfo admin) {
    // Returns null for an unknown file; otherwise the resolver picks up to maximumBack of its
    // peers relative to admin.
    HashMap peers = (HashMap) sourceMap.get(fileName);
    if (peers == null) {
      return null;
    } else {
      Object[] objs = peers.keySet().toArray();

      return resolver.findSameIsp(objs, admin, maximumBack);
    }
  }

  // 获得资源接口
  protected final ConcurrentHashMap getSourceMap() {
    return sourceMap;
  }

  // 写入资源统计
  protected final void writeStats(StringBuffer aBuffer) {
    // Estimated bytes: 66 per peer entry, 36 per file, 386 per index record. E.g. 10 files with 3
    // peers each: 1980 + 360 = 2340, and 10 index records add 3860, for a total of 6200.
    long sourcemapSize = 0;
    int upSize = 66;
    int downSize = 36;
    int[] sizes = new int[sourceMap.size()];
    int count = 0;

    // 总大小计算
    Enumeration em = sourceMap.keys();
    while (em.hasMoreElements()) {
      String key = em.nextElement().toString();
      HashMap sources = (HashMap) sourceMap.get(key);
      sourcemapSize += sources.size() * upSize;
      sizes[count] = sources.size();
      count++;
    }

    Arrays.sort(sizes);
    int fileCount = sourceMap.size();
    long fileSize = fileCount * downSize;
    long totalSize = sourcemapSize + fileSize;
    // With no files, a one-element zero array makes the maximum and minimum print as 0.
    if (sizes.length == 0) {
      sizes = new int[1];
    }
    aBuffer.append("总的文件数：" + fileCount + " 大小: "
        + Long.toString(totalSize) + " 最大: "
        + sizes[sizes.length - 1] + " 最小: " + sizes[0]);
    aBuffer.append("\n");
    fileCount = fileIndex.size();
    // 每个文件索引按386字节估算
    fileSize = fileCount * 386;
    totalSize = totalSize + fileSize;
    aBuffer.append("总文件索引数：" + fileCount + " 大小: "
        + Long.toString(fileSize));
    aBuffer.append("\n");
    aBuffer.append("总大小是: " + totalSize + "\n");
    aBuffer.append("接收次数:" + receiveCount + "\n");
    aBuffer.append("开始接收时间:" + new Date(startTime) + "\n");
    aBuffer.append("已接收时间:"
        + ((System.currentTimeMillis() - startTime) / 1000));

  }

  // 写入资源细节
  protected final void writeDetails(StringBuffer aBuffer) {
    // Lists every file and its peers; a peer the resolver does not know is marked as having no
    // information.
    int count = 0;
    Enumeration em = sourceMap.keys();
    while (em.hasMoreElements()) {
      String key = em.nextElement().toString();
      aBuffer.append(count + "  " + key + "\n");
      HashMap srclist = (HashMap) sourceMap.get(key);
      Object[] peerinfo = srclist.keySet().toArray();
      for (int i = 0; i < peerinfo.length; i++) {
        PeerInfo pi = resolver.getPeer(peerinfo[i].toString());
        aBuffer.append(i + " " + peerinfo[i].toString());
        if (pi != null) {
          aBuffer.append(" isp:" + pi.getIsp() + " city: "
              + pi.getCity() + " tcp: "
              + pi.getPublicTcpAddress() + "\n");
        } else {
          aBuffer.append(" 没有点信息，该资源无效\n");
        }
      }
      count++;
    }

  }

  // 删除资源
  @SuppressWarnings({ "rawtypes", "unchecked" })
  protected final void removeEntry(String peerId) {
    // Removes the peer from every file's peer map, then drops files left with no peers. Errors are
    // logged, not thrown.
    try {
      Iterator it = this.sourceMap.keySet().iterator();
      ArrayList deletedList = new ArrayList();
      while (it.hasNext()) {
        Object key = it.next();
        HashMap sourceMap = (HashMap) this.sourceMap.get(key);
        if (sourceMap != null) {
          sourceMap.remove(peerId);
        }
        if (sourceMap.size() == 0) {
          deletedList.add(key);
        }
      }
      for (int j = 0; j < deletedList.size(); j++) {
        sourceMap.remove(deletedList.get(j).toString());
      }
    } catch (Exception ex2) {
      ServerConfig
          .logError("在resourcelib中移走数据时出错: " + ex2.getMessage());
    }
  }

  // 将一个点发布的文件加入资源索引
  static void addSources(ResourceCache2 cache, PeerInfo peer, ArrayList files) {
    // Each file gains the peer with value 0; the first record seen for a name stays in fileIndex.
    // startTime is reset on the first call, so elapsed time counts from the first receipt.
    String peerId = peer.getPeerId();
    for (int i = 0; i < files.size(); i++) {
      byte[] data = (byte[]) files.get(i);
      FileRecord record = new FileRecord(data);
      String name = record.getName();
      HashMap peers = (HashMap) cache.sourceMap.get(name);
      if (peers == null) {
        HashMap newPeers = new HashMap();
        newPeers.put(peerId, 0);
        cache.sourceMap.put(name, newPeers);
      } else if (!peers.containsKey(peerId)) {
        peers.put(peerId, 0);
      }
      if (!cache.fileIndex.containsKey(name)) {
        cache.fileIndex.put(name, record);
      }
    }
    if (!cache.started) {
      cache.started = true;
      cache.startTime = System.currentTimeMillis();
    }
    cache.receiveCount += 1L;
  }

  /**
   * Load factor 1 lets a map hold 200 entries before it resizes.
   */
  ConcurrentHashMap sourceMap = new ConcurrentHashMap(200, 1);

  ConcurrentHashMap fileIndex = new ConcurrentHashMap(200, 1);

  private PeerCache resolver;

  ArrayBlockingQueue pendingQueue = null;

  private AtomicInteger droppedCount = new AtomicInteger();

  boolean started = false;

  long receiveCount = 0;

  long startTime = System.currentTimeMillis();
}
