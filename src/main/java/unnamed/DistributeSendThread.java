/*
 * Worker thread that takes distribution tasks from a blocking queue and digests each task's files
 * with MD5, reusing checksums already stored. It drops files whose content repeats, opens a
 * session, and sends a DistributeRequest to every peer that the returned TrackInfo lists. A peer
 * without a channel has its request parked in pendingMessages and is passed to storage.fail;
 * flushPendingMessages later re-sends parked requests that are under 30 seconds old. cancelTask
 * shares currentTask and cancelled with run under the lock. It either removes a queued task, flags
 * the task being hashed, or sends stop requests for a task already past hashing. distributeFile
 * sends one file through the same sendResponse path, but on the caller's thread and without
 * hashing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下发文件的客户端线程类。
 */
public final class DistributeSendThread extends Thread {

    // 中断
    private boolean stopped = false;
    // 等待队列
    private LinkedBlockingQueue sendQueue = new LinkedBlockingQueue();
    /**
     * Supplies the session manager, which gives channel lookup, the local peer's public TCP
     * address and the routing settings.
     */
    private PacketDispatcher context;
    // 保存的最近的本机地址。
    private String localAddress;
    // 尚未发送的报文。
    private Hashtable pendingMessages = new Hashtable();
    // 存储。
    private RequestDispatcher storage;
    // 是否已经取消正在执行的任务。
    private volatile boolean cancelled = false;
    // 当前任务。
    private SessionStore2 currentTask;
    // 锁对象。
    private String lock = new String("lock");

    /**
     * 构造函数。
     * @param context 上下文。
     */
    public DistributeSendThread(PacketDispatcher context, RequestDispatcher storage) {
        super("DistributeSend");
        this.context = context;
        this.storage = storage;
        // Read once here; every request built later uses this value as its sender, and a null
        // makes request building throw NullAddressException.
        this.localAddress = ServerConfig.localPeerId;
    }

    /**
     * 保存下次需要发送报文。
     * @param node 节点。
     * @param request 待发送的报文。
     */
    private void addPendingMessage(String node, Packet request) {
        // Each node maps to a list of {packet, enqueue time} pairs. Holding the table's monitor
        // stops two concurrent adds for a new node from each creating its own list.
        synchronized(pendingMessages) {
            ArrayList al = (ArrayList)pendingMessages.get(node);
            if (al == null) {
                al = new ArrayList();
                al.add(new Object[] {request, Long.valueOf(System.currentTimeMillis())});
                pendingMessages.put(node, al);
                return;
            }
            al.add(new Object[] {request, Long.valueOf(System.currentTimeMillis())});
        }
    }

    /**
     * Runs until interrupted while blocked in take; each loop handles exactly one task from start
     * to finish.
     */
    public final void run() {
        while(true){
            // 取出数据队列中对象
            SessionStore2 st = null;
            try{
                // Blocks until a task arrives. LinkedBlockingQueue rejects null elements, so the
                // null check below never fails for a taken task.
                st = (SessionStore2)sendQueue.take();
            }
            catch(InterruptedException e){
                // 线程被中断，结束。
                return;
            }
            // 如果该对象存在，就发送出去
            if (st != null) {
                // 保存当前任务。
                synchronized(lock) {
                    // Set together under the lock so that cancelTask either sees this task as
                    // current, or sees it as already finished and sends stop requests instead.
                    currentTask = st;
                    cancelled = false;
                }
                // MD5码到文件的表。
                Hashtable sessions = new Hashtable();
                // 如果有重复的文件的表。
                Hashtable md5Sessions = new Hashtable();
                // 得到默认文件表。
                Hashtable files = st.getDefaults();
                // 顺序号。
                int i = 0;
                // saveRange is called twice per file, before and after hashing, with ++i, so step
                // is twice the file count. For 3 files, step is 6 and i runs 1 to 6.
                int step = files.size() << 1;
                Enumeration keys = files.keys();
                // 是否提前中断。
                boolean interrupted = false;
                // 计算最终的文件名表。
                while(keys.hasMoreElements()) {
                    // The sessions table maps MD5 to file while this loop runs, and becomes a
                    // file-to-MD5 table only after the loop completes.
                    File file = (File)keys.nextElement();
                    // 写进度
                    st.saveRange(file, ++i, step);
                    // 判断是否取消
                    if (cancelled) {
                        // 提前中断。
                        interrupted = true;
                        break;
                    }
                    // A stored checksum skips reading the file again; only files without one go
                    // through computeFileDigest.
                    String md5 = storage.getState().getChecksum(file);
                    // 已经计算过完整摘要。
                    if (md5 != null) {
                        // When a digest is already present, the file stored earlier is recorded as
                        // a duplicate and the current file replaces it. With A and B identical, A
                        // is removed and B is kept. With A, B and C identical, A and B are
                        // removed.
                        if (sessions.containsKey(md5)) {
                            // 保存重复的文件。
                            md5Sessions.put((File)sessions.get(md5), md5);
                        }
                        sessions.put(md5, file);
                    }
                    else {
                        // 计算完整摘要，并保存。
                        Object[] digest = computeFileDigest(file);
                        // 不复制空的MD5摘要。
                        if (digest != null) {
                            // A null digest, returned on cancellation, an I/O error or a missing
                            // MD5 provider, leaves the file out of sessions. Such a file is
                            // neither distributed nor stored.
                            if (sessions.containsKey(digest[0])) {
                                // 保存重复的文件。
                                md5Sessions.put((File)sessions.get(digest[0]), digest[0]);
                            }
                            sessions.put(digest[0].toString(), file);
                            // Saves the "md5:..." string together with the chained CRC bytes, so
                            // later tasks with the same file take the stored-checksum branch
                            // above.
                            storage.getState().storeEntry(file, digest[0].toString(), (byte[])digest[1]);
                        }
                    }
                    // 写进度
                    st.saveRange(file, ++i, step);
                }
                // When the loop broke early, sessions stays as MD5 to file. The open step below is
                // skipped anyway, because cancelled is still true.
                if (! interrupted) {
                    // 最后一次的进度信息
                    st.saveRange(null, 0, 0);
                    // Duplicates are removed from the task itself and logged, so the task no
                    // longer holds the earlier copy of each repeated content.
                    if (md5Sessions.size() > 0) {
                        // 删除相同的文件。
                        Object[] md5 = md5Sessions.keySet().toArray();
                        File[] files2 = new File[md5.length];
                        for (int l = 0; l < files2.length; l++) {
                            files2[l] = (File)md5[l];
                            // 写日志。
                            ServerConfig.appendRecord("重复文件: " + files2[l].getAbsolutePath() + " MD5: " + md5Sessions.get(files2[l]));
                        }
                        st.removeFiles(files2);
                        st.select("移走任务中MD5码相同的重复文件！详情请看日志recordlog.txt。");
                    }
                    // 文件到MD5码的表。
                    files = new Hashtable();
                    // Inverts sessions into file to MD5, which is the form openSession receives.
                    // Because duplicates were collapsed above, each MD5 maps back to exactly one
                    // file.
                    Object[] ts = sessions.keySet().toArray();
                    for (int l = 0; l < ts.length; l++) {
                        files.put(sessions.get(ts[l]), ts[l]);
                    }
                    sessions = files;
                }
                // 判断是否应该打开
                if (! cancelled) {
                    // cancelled is checked again just above, so a cancel that arrives after
                    // hashing ends still stops the open. Clearing currentTask under the lock means
                    // any later cancelTask takes the stop-request path. After a cancelled task,
                    // currentTask and cancelled stay set until the next task is taken.
                    synchronized(lock) {
                        currentTask = null;
                        cancelled = false;
                    }
                    // 建立区间访问信息。
                    TrackInfo info = st.openSession(ServerConfig.SERVICE_PREFIX, ServerConfig.getSystemIp(), this.context.getSessionManager().getPeer().getPublicTcpAddress().getPort(), buildSessionPrefix(), sessions);
                    sendResponse(info);
                }
            }
        }
    }

    /**
     * 发送文件事务。
     * @param session 任务。
     */
    public final void enqueue(SessionStore2 session) {
        // The queue is created without a capacity bound, so offer accepts the task; run picks it
        // up in queue order.
        sendQueue.offer(session);
    }

    /**
     * 删除任务。
     */
    public final void cancelTask(SessionStore2 session) {
        // A task that is still queued has sent nothing yet, so removing it from the queue is the
        // whole cancellation.
        boolean removed = this.sendQueue.remove(session);
        if (! removed) {
            // 判断是否是当前下载的任务。
            synchronized(lock) {
                // Only the task currently being hashed can be stopped by the flag; run and
                // computeFileDigest both poll cancelled.
                if (this.currentTask == session) {
                    // 企图结束当前任务。
                    cancelled = true;
                    // 结束。
                    return;
                }
            }
            // 构造SessionTrackInfo
            TrackInfo info = session.findItem(this.buildSessionPrefix());
            // Each entry pairs a peer with its "host:port" address. One stop request, carrying the
            // same names, title and label, goes to each peer.
            String[][] entry = info.pairs;
            for (int i = 0;i < entry.length;i++) {
                String peer = entry[i][0];
                // Registers the peer's address as a node before the channel lookup, the same way
                // sendResponse does.
                addHost(peer, entry[i][1]);
                try {
                    // 区间编号
                    String[] names = info.names;
                    String domain = info.title;
                    String master = info.label;
                    // 构造请求
                    DistributeStopRequest request = createCancelMessage(names, domain, master, peer);
                    // 得到信道
                    MessageChannel ch = context.getSessionManager().lookup(1, peer);
                    if (ch != null) {
                        // 发送
                        ch.send(request);
                    }
                    else {
                        // Parked like build requests, so flushPendingMessages can deliver the stop
                        // once the peer's channel exists, provided that happens within 30 seconds.
                        addPendingMessage(peer, request);
                        // 作废一个平台节点。
                        storage.fail(peer);
                    }
                }
                catch(ProtocolException e) {
                    e.printStackTrace();
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算文件的MD5摘要及连续校验码。
     */
    private Object[] computeFileDigest(File file) {
        try {
            // The buffer and chunk size come from DownloadTask.defaultTimeout; every read is at
            // most this many bytes.
            int size = DownloadTask.defaultTimeout;
            // 分配缓存
            final ByteBuffer buf = ByteBuffer.allocate(size);
            final RandomAccessFile raFile = new RandomAccessFile(file, "r");
            final FileChannel fileChannel = raFile.getChannel();
            try {
                // 缓存
                byte[] data = new byte[size];
                // MD5算法。
                MessageDigest digest = MessageDigest.getInstance("MD5");
                // 将通道移到开头
                fileChannel.position(0);
                // 连续的CRC校验
                byte[] chk = new byte[0];
                // Reads the file chunk by chunk until read returns -1. An empty file yields the
                // MD5 of no bytes and an empty CRC array.
                while (fileChannel.read(buf) != -1) {
                    // Polled once per chunk so that cancelling a large file does not wait for the
                    // whole read.
                    if (cancelled) {
                        // 中断
                        break;
                    }
                    // The number of bytes in this chunk is taken before flip, while position still
                    // counts what read stored.
                    int len = buf.position();
                    buf.flip();
                    // When a read returns fewer than size bytes, data is replaced by an array of
                    // exactly len bytes, so buf.get(data) takes only what was read.
                    if (len != size) {
                        data = new byte[len];
                    }
                    // 将buf中的数据保存到data中
                    buf.get(data);
                    // 清除缓冲区
                    buf.clear();
                    // 写一个区块
                    digest.update(data, 0, len);
                    // 新CRC
                    byte[] crc = Crc16.checksum(data, 0, len);
                    // 复制进连续的CRC
                    byte[] c = new byte[chk.length + crc.length];
                    // Appends this chunk's CRC to the earlier ones, so chk holds one CRC per chunk
                    // in file order and grows by crc.length each time.
                    System.arraycopy(chk, 0, c, 0, chk.length);
                    System.arraycopy(crc, 0, c, chk.length, crc.length);
                    chk = c;
                }
                // Returns null rather than a digest of part of the file, so the caller stores
                // nothing for it.
                if (cancelled) {
                    // 中断
                    return null;
                }
                byte[] b = digest.digest();

                String algorithm = "md5";
                // 算法。
                StringBuffer retval = new StringBuffer(algorithm.length() + 1 + (b.length << 1));
                String value = algorithm;
                retval.append(value);
                retval.append(':');
                // Character.forDigit gives lowercase hex. The & 0x0F undoes sign extension: byte
                // 0xA3 is -93, and -93 >> 4 is -6, which & 0x0F turns into 10, giving 'a'; the low
                // nibble gives '3'.
                for (int i = 0; i < b.length; i++) {
                    // 处理高字节。
                    int sash = (b[i] >> 4) & 0x0F;
                    // 得到高字节的字符。
                    char c = Character.forDigit(sash, 16);
                    retval.append(c);
                    // 处理低字节。
                    sash = b[i] & 0x0F;
                    // 得到低字节的字符。
                    c = Character.forDigit(sash, 16);
                    retval.append(c);
                }
                // 得到MD5字符。
                String md5 = retval.toString();
                // Index 0 is the "md5:<32 hex>" string used as the digest key; index 1 is the
                // chained CRC bytes.
                return new Object[] {md5, chk};
            }
            finally {
                // Runs on the normal, cancelled and exception paths alike. If the RandomAccessFile
                // constructor fails, nothing has opened, and the outer catch returns null.
                fileChannel.close();
                raFile.close();
            }
        }
        catch(IOException e) {
            return null;
        }
        catch(NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 下发单个文件。
     * @param session 任务。
     * @param lastItem 文件。
     * @param nextItem 名称。
     */
    public final void distributeFile(SessionStore2 session, File lastItem, String nextItem) {
        // Opens a session for a single file and name instead of the whole default file table. No
        // MD5 is computed or stored on this path.
        TrackInfo info = session.openSessionFile(ServerConfig.SERVICE_PREFIX, ServerConfig.getSystemIp(), this.context.getSessionManager().getPeer().getPublicTcpAddress().getPort(), buildSessionPrefix(), lastItem, nextItem);
        sendResponse(info);
    }

    /**
     * 发送区间响应。
     */
    private void sendResponse(TrackInfo info) {
        // 构造该区间编号头部。
        String[][] entry = info.pairs;
        // keys is read by the same index as pairs, so the two arrays must be the same length and
        // in the same order.
        for (int i = 0;i < entry.length;i++) {
            String peer = entry[i][0];
            addHost(peer, entry[i][1]);
            String key = info.keys[i];
            try {
                // 构造请求
                DistributeRequest request = createBuildSessionMessage(info.names, info.options, info.tags, info.title, info.sizes, info.label, key, peer, info.enabled);
                // 得到信道
                MessageChannel ch = context.getSessionManager().lookup(1, peer);
                // A missing channel parks the request for flushPendingMessages and reports the
                // peer to storage.fail. Protocol and I/O errors are ignored, so one failing peer
                // does not stop the rest.
                if (ch != null) {
                    // 发送
                    ch.send(request);
                }
                else {
                    // 保存入表中
                    addPendingMessage(peer, request);
                    // 作废一个平台节点。
                    storage.fail(peer);
                }
            }
            catch(ProtocolException e) {
                // 不理会。
            }
            catch(IOException e) {
                // 不理会。
            }
        }
    }

    /**
     * 建立区间事务。
     * @param ll 名称。
     * @param options 可选字段2维数组。
     * @param labels 标签。
     * @param domain 标题。
     * @param range 大小。
     * @param node 节点。
     * @param key 键。
     * @param to 最终地址。
     */
    private DistributeRequest createBuildSessionMessage(String[] ll, String[][] options, String[] labels, String domain, long[] range, String node, String key, String to, boolean full) throws ProtocolException, IOException {
        // Both sender and receiver must be known before a STUN-style message can be built for
        // them.
        if (localAddress == null || to == null) {
            throw new NullAddressException();
        }
        // 构造请求
        DistributeRequest req = new DistributeRequest();
        // 设置区间编号头部属性。
        req.setAttribute(new DistributeAttribute(ll, options, labels, domain, range, node, key, full));
        // 构造事务ID。
        HashKey id = HashKey.create();
        // Each request gets a fresh HashKey as its key; a parked request that is re-sent later
        // keeps that same key.
        DistributeRequest request = (DistributeRequest)StunMessageFactory.createMessage(localAddress, to, req);
        // 设置事务ID
        request.setKey(id.getValue());
        return request;
    }

    /**
     * 得到会话前缀。
     */
    private String buildSessionPrefix() {
        // The same prefix is passed to openSession, openSessionFile and findItem, so cancelTask
        // finds the sessions this thread opened.
        return ServerConfig.SERVICE_PREFIX + context.getSessionManager().getPeer().getPublicTcpAddress().getHost();
    }

    /**
     * 构造取消请求。
     * @param names 名。
     */
    private DistributeStopRequest createCancelMessage(String[] names, String domain, String node, String to) throws ProtocolException, IOException {
        // Same address rule as createBuildSessionMessage.
        if (localAddress == null || to == null) {
            throw new NullAddressException();
        }
        // 构造请求
        DistributeStopRequest req = new DistributeStopRequest();
        // 设置区间编号头部属性。
        req.setAttribute(new DistributeCancelMessage(names, domain, node));
        // 构造事务ID。
        HashKey id = HashKey.create();
        DistributeStopRequest request = (DistributeStopRequest)StunMessageFactory.createMessage(localAddress, to, req);
        // 设置事务ID
        request.setKey(id.getValue());
        return request;
    }

    /**
     * 添加主机。
     * @param peer 节点。
     * @param option 地址。
     */
    private void addHost(String peer, String option) {
        int index = option.indexOf(":");
        // With no colon, or a colon at index 0, there is no host, so no node is added.
        if (index <= 0) {
            return;
        }
        // 得到名称
        String host = option.substring(0, index);
        // The text after the first colon must be a decimal port number, or parseInt throws
        // NumberFormatException.
        int port = Integer.parseInt(option.substring(index + 1));
        // 创建路由表中的主机。
        PeerInfo peerInfo = PeerInfo.createPeerInfo(peer, host, port);
        // Adds the peer to the session manager's routing settings so later lookups for it can
        // reach the given address.
        context.getSessionManager().getSettings().addNode(peerInfo);
    }

    /**
     * 发送节点尚未发送的报文。
     * @param peer 节点。
     */
    public final void flushPendingMessages(String peer) {
        // 通道。
        MessageChannel ch1 = context.getSessionManager().lookup(1, peer);
        // 消息。
        ArrayList al = ch1 == null ? null : (ArrayList)pendingMessages.remove(peer);
        // 如果通道连上了
        if (al != null && ch1 != null) {
            // The list was taken out of the table only because a channel exists now. Messages that
            // fail again go into a new list and do not lengthen this loop.
            for (int i = 0; i < al.size(); i++) {
                // 消息以及加入时间。
                Object[] args = (Object[])al.get(i);
                // 消息。
                Packet request = (Packet)args[0];
                // 加入时间。
                long ticket = ((Long)args[1]).longValue();
                // Messages parked more than 30 000 ms ago are dropped. One parked at time t and
                // flushed at t + 31 000 is skipped.
                if (System.currentTimeMillis() - ticket > 30*1000) {
                    // 已过期
                    continue;
                }
                try {
                    // A failed send is parked again with a new timestamp, so it gets another 30
                    // seconds.
                    ch1.send(request);
                }
                catch(IOException e) {
                    // 发送失败，重新保存。
                    addPendingMessage(peer, request);
                }
            }
        }
    }

}
