package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps peers loaded from the parameter files. Incoming entries pass through a bounded queue that
 * a single consumer thread drains.
 */
public final class MessageDispatcher {

    ConcurrentHashMap timestamps = new ConcurrentHashMap(200, 1);
    ConcurrentHashMap messagesByKey = new ConcurrentHashMap(200, 1);
    private PeerInfo[] messages = null;
    private ArrayBlockingQueue queue = new ArrayBlockingQueue(100);
    private static final AtomicInteger droppedCount = new AtomicInteger(0);

    public MessageDispatcher() {

        // Parameters load before the consumer thread starts, so the peer array and system
        // properties exist before any queued entry is handled.
        loadParams();
        //开始队列取数线程
        QueueConsumerThread3 queueConsumer = new QueueConsumerThread3(this, "sipsource", queue);
        queueConsumer.start();
    }


    protected final void enqueue(PeerInfo msg, String key) {
        // offer never blocks. When all 100 slots are taken, the entry is discarded and only the
        // drop counter records it.
        if (!queue.offer(new Object[]{msg, key})) {
            droppedCount.incrementAndGet();
            long remaining = droppedCount.longValue();
            if (remaining % 1000 == 0) {
                ServerConfig.logError("测试: 队列full 加不进资源 " + queue.size() + "  " + droppedCount.incrementAndGet());
            }
        }
    }


    @SuppressWarnings("unchecked")
    private void loadParams() {
        // 先从文件载入参数
        HashMap properties = ChunkInfo.readMap(new File("resource/param.dat"));
        // Falls back to the second file only when the first gives no map.
        if (properties == null) {
            properties = ChunkInfo.readMap(new File("resource/param1.dat"));
        }

        // With no map at all, messages stays null and pickRandom returns null.
        if (properties == null) {
            return;
        }
        Iterator iterator = properties.keySet().iterator();
        ArrayList<PeerInfo> paramList = new ArrayList<PeerInfo>();

        while (iterator.hasNext()) {
            Object key = iterator.next();
            String keyString = key.toString();
            // Keys of peer-id length hold one serialized peer. Only SIP peers are kept, and
            // entries that fail to parse are skipped without notice.
            if (keyString.length() == PeerInfo.PEER_ID_LENGTH) {
                byte[] rawData = (byte[]) properties.get(keyString);
                PeerInfo message = new PeerInfo();
                try {
                    message.fromBytes(rawData);
                    if (message.isSip()) {
                        paramList.add(message);
                    }

                } catch (ProtocolException ex) {

                }


            } else if (keyString.equals(ServerConfig.NEW_SERVER_PEER_KEY)) {
                // This key holds a serialized list of serialized peers, filtered the same way.
                Object ob = properties.get(keyString);
                if (ob != null) {

                    ArrayList<byte[]> l = (ArrayList<byte[]>) ServerConfig.deserialize((byte[]) ob);
                    for (int i = 0; i < l.size(); i++) {

                        byte[] rawData = l.get(i);
                        PeerInfo message = new PeerInfo();
                        try {
                            message.fromBytes(rawData);
                            if (message.isSip()) {
                                paramList.add(message);
                            }

                        } catch (ProtocolException ex) {

                        }
                    }
                }

            } else {
                // 系统级参数。。
                Object value = properties.get(keyString);
                // Every other non-null entry becomes a system property through toString.
                if (value != null) {
                    ServerConfig.setProperty(keyString, value.toString());
                }

            }
        }

        messages = new PeerInfo[paramList.size()];
        for (int i = 0; i < paramList.size(); i++) {
            messages[i] = paramList.get(i);
        }

    }


    protected final PeerInfo getByKey(String key) {
        return (PeerInfo) messagesByKey.get(key);
    }

    /**
     * Picks only among peers whose ISP matches, ignoring case. If none match, it picks from all
     * peers; for example, 5 peers with no match pick from all 5.
     */
    protected final PeerInfo pickRandom(String channelFlag) {
        if (messages == null || messages.length == 0) {
            return null;
        }
        Vector v = new Vector();
        for (int i = 0; i < messages.length; i++) {
            PeerInfo message = messages[i];
            if (message.getIsp().equalsIgnoreCase(channelFlag)) {
                v.add(message);
            }

        }
        PeerInfo[] filter = new PeerInfo[v.size()];
        if (v.size() == 0) {
            filter = messages;
        } else {
            v.copyInto(filter);
        }

        Random random = new Random();
        return filter[random.nextInt(filter.length)];
    }

    // Stores the message under its key together with the current time.
    static void storeMessage(MessageDispatcher dispatcher, PeerInfo msg, String key) {
        dispatcher.messagesByKey.put(key, msg);
        dispatcher.timestamps.put(key, System.currentTimeMillis());
    }

}
