package unnamed;

import java.io.IOException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadFactory;

/**
 * The main NIO class. The reactor registers channels with a selector,
 * polls it for ready events and dispatches them, and checks connections
 * for idle timeouts.
 */
public final class Reactor implements ConnectionListener {
    
    // ----------------------------------------------------------- Constructors
    
    public Reactor(String name) {
        // These queues let other threads hand work to the reactor thread, which drains them in
        // runCycle.
        this.registerQueue = new ConcurrentLinkedQueue();
        this.unregisterQueue = new ConcurrentLinkedQueue();
        this.writeQueue = new ConcurrentLinkedQueue();
        this.name = name;
        this.stats = new ReactorStats();
    }
   
    @Override
    public final String toString() {
        return name;
    }
    
    // --------------------------------------------------------------- Reactor 
    
    private static final ThreadFactory threadFactory =
        new NamedThreadFactory(
            new ThreadGroup(SnsThreadGroup.sns, "Reactor"),
            false, "Reactor");
    
    private ReactorStats stats;    
    
    /**
     * Time of the last idle timeout check.
     */
    long lastTick;    
    
    /**
     * Connections waiting to be registered.
     */
    final Queue registerQueue;
    
    /**
     * Connections waiting to be unregistered.
     */
    final Queue unregisterQueue;
    
    /**
     * Pending interest operation changes.
     */
    final Queue writeQueue;
    
    /**
     * Map of opened channels.
     */
    final Map channels = new ConcurrentHashMap();

    /**
     * The main selector.
     */
    Selector selector;    
    
    /**
     * Reactor thread name.
     */
    String name;    
 
    private Thread thread = null;

    /**
     * The flag is volatile so that a value set in runCycle is seen by other threads reading it.
     */
    volatile boolean stopped = false;    
    
    /**
     * Idle keep-alive time in seconds, read in milliseconds from
     * dispatcher.keepalivetime (default 5000 ms).
     */
    static final int keepAliveSeconds =
        ConfigReader.getInt("dispatcher.keepalivetime", 5000) / 1000;
    
    /**
     * Counter for detecting whether the Reactors are idle.
     */
    int idleCount = 0;    
    
    /**
     * Starts the reactor thread.
     */
    private synchronized void start() {
        // Once a thread exists this returns at once. The method is synchronized, so concurrent
        // register calls start only one thread.
        if (thread != null) return;
        try {
            InstanceHolder.getInstance();
            selector = Selector.open();
        } catch (IOException ioe) {
            StreamUtil.closeQuietly(selector);
            // If the selector fails to open, no thread starts and thread stays null.
            return;
        }
        // lastTick is set before the thread starts, so the first idle check measures from start.
        lastTick = System.currentTimeMillis();
        thread = threadFactory.newThread(new PollingTask(this));
        thread.start();
    }
    

    /**
     * This closes every channel and resets all state, so a later register starts a new reactor
     * thread.
     */
    final synchronized void shutdown() {
        
        /// Close every registered channel
        for (Iterator it = channels.keySet().iterator(); it.hasNext();) {
            PeerConnection ch = (PeerConnection) it.next();	    	
            closeChannel(ch);
        }
        channels.clear();
        
        StreamUtil.closeQuietly(selector);
        selector = null;
        registerQueue.clear();
        writeQueue.clear();
        unregisterQueue.clear();
        idleCount = 0;
        stopped = false;
        thread = null;
        System.err.println("reactor ===============================================");
    }

    private void closeChannel(PeerConnection ch) {
        SelectableChannel channel = ch.channel();
        if (channel == null) return;
        SelectionKey key = channel.keyFor(selector);
        if (key != null) key.cancel();
        ch.close();
    }
    
    /**
     * Registers a new incoming connection with reactor.
     */
    public final void register(PeerConnection ch) {
        // On the reactor thread the work is done at once. Other threads queue it and wake the
        // selector, so the blocked select returns and the next cycle drains the queue.
        if (Thread.currentThread() == thread) {
            registerNow(ch);
            return;
        }
        registerQueue.offer(ch);
        // start runs before wakeup so that the selector exists on first use.
        start();
        selector.wakeup();
    }
    
    /**
     * Unregisters a connection from Reactor.
     */
    public final void unregister(PeerConnection ch) {
        // Unlike register, this never starts the reactor, so the selector must already be open.
        if (Thread.currentThread() == thread) {
            unregisterNow(ch);
            return;
        }
        unregisterQueue.offer(ch);
        selector.wakeup();
    }
    
    /**
     * Adds interest operations for a connection, deferring to the reactor
     * thread when called from another thread.
     */
    @Override
    public final void onEvent(PeerConnection ch, int op) {
        // This uses the same split: run directly on the reactor thread, otherwise queue and wake
        // the selector.
        if (Thread.currentThread() == thread) {
            applyInterest(new InterestRequest(ch, op));
        } else {
            writeQueue.offer(new InterestRequest(ch, op));
            selector.wakeup();
        }
    }

    /**
     * Registers a new incoming connection with reactor.
     */
    final void registerNow(PeerConnection ch) {
        /// if channel is already registered, return
        if (channels.containsKey(ch)) return;
        try {
            SelectableChannel channel = ch.channel();
            int options;
            channel.configureBlocking(false);
            // An already connected socket channel only needs OP_READ. Otherwise all valid ops
            // except OP_WRITE are registered, so write interest is added only later through
            // onEvent.
            boolean alreadyConnected = ((channel.validOps() & SelectionKey.OP_CONNECT) != 0) &&
                                  (((SocketChannel) channel).isConnected());
            if (alreadyConnected) options = SelectionKey.OP_READ;
            else              options = channel.validOps() & ~(SelectionKey.OP_WRITE);
            // The connection is attached to the key; runCycle reads it back as the attachment.
            channel.register(selector, options, ch);
            /// Mark this channel as open
            channels.put(ch, "");
            // open is called only after registration succeeded and the channel was recorded. An
            // IOException above closes the channel instead.
            ch.open();
        } catch (IOException ex) {
            ex.printStackTrace();
            closeChannel(ch);
        }
    }
    
    private void applyInterest(InterestRequest r) {
        PeerConnection ch = r.connection;
        if (ch == null) return;
        if ((r.ops & 2) != 0) ch.setBlocking(false);
        SelectableChannel channel = ch.channel();
        if (channel == null) return;
        SelectionKey key = channel.keyFor(selector);
        if (key != null) {
            // Masking with validOps keeps interestOps from throwing. Interest is only added here
            // and is removed in runCycle once ready. A null key means the channel is not
            // registered with this selector, and the request is dropped.
            int i = channel.validOps() & r.ops;
            key.interestOps(key.interestOps() | i);
        }
    }
    
    /**
     * Unregisters a connection from Reactor.
     */
    final void unregisterNow(PeerConnection ch) {
        // remove returns null for unknown connections, so unregistering twice or unregistering a
        // never-registered connection does nothing.
        if (channels.remove(ch) == null) return;
        closeChannel(ch);
    }

    /**
     * Describes this reactor's current state.
     *
     * @return reactor state description
     */
    public final String describe() {
        int i = channels.size();
        int j = registerQueue.size();
        int k = unregisterQueue.size();
        int l = writeQueue.size();
        String msg =
            "连接数是: " + i + " 当前注册连接事件是: " + j +
            " 当前要移走连接是: " + k +
            " 当前需要处理的消息数是: " + l;
        int closedCached = 0;
        int closedCount = 0;
        int openCached = 0;
        int openCount = 0;
        for (Iterator it = channels.keySet().iterator(); it.hasNext();) {
            PeerConnection pc = (PeerConnection) it.next();
            // Every registered connection is cast to NetSession; any other PeerConnection type
            // throws ClassCastException here.
            NetSession ch = (NetSession) pc;
            int cachedMessages = ch.queueSize();
            boolean closed = ch.isClosed();
            if (closed) {
                closedCached += cachedMessages;
                closedCount++;
            } else {
                openCached += cachedMessages;
                openCount++;
            }
        }
        msg += " 已关闭连接但没有移走的是: " + closedCount + " 它们缓存的消息数是: " + closedCached;
        msg += " 正在运行的连接是: " + openCount + " 它们缓存的消息数是: " + openCached;
        return msg;
    }

    /**
     * Runs one cycle of the reactor loop: drains the pending queues,
     * selects ready keys, checks idle timeouts and dispatches the events.
     */
    static void runCycle(Reactor reactor) {
        PeerConnection ch;
        // Registrations are drained before interest changes, and unregistrations last, so a change
        // queued for a new connection finds its key.
        while ((ch = (PeerConnection) reactor.registerQueue.poll()) != null) {
            reactor.registerNow(ch);
        }
        InterestRequest r;
        while ((r = (InterestRequest) reactor.writeQueue.poll()) != null) {
            reactor.applyInterest(r);
        }
        while ((ch = (PeerConnection) reactor.unregisterQueue.poll()) != null) {
            reactor.unregisterNow(ch);
        }

        /// Stop a non-default reactor that stayed without channels
        if (reactor.channels.isEmpty() && !reactor.name.equals("default")) {
            // idleCount counts consecutive cycles without channels, and each cycle waits at most
            // about one second in select. Any channel resets it, and the reactor named "default"
            // never stops this way.
            if (++reactor.idleCount >= keepAliveSeconds) {
                reactor.stopped = true;
            }
        } else {
            reactor.idleCount = 0;
        }

        try {
            // The one-second timeout keeps the queues and idle checks moving without events. An
            // IOException is printed and the cycle goes on with whatever keys are selected.
            reactor.selector.select(1000L);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        for (SelectionKey key : reactor.selector.selectedKeys()) {
            PeerConnection pc = (PeerConnection) key.attachment();
            // A connection with a ready key starts the timeout check below at zero idle time.
            pc.resetIdleTime();
        }

        /// Idle timeout check, at most once a second
        if (System.currentTimeMillis() - reactor.lastTick >= 1000L) {
            // elapsed is the time since the last check, for example 1200 ms, and it is added to
            // each quiet connection's stored idle time. With a timeout of 30000, onTimeout fires
            // after about 30 s without readiness. The idle time is then reset, so a timeout fires
            // at most once per period.
            int elapsed = (int) (System.currentTimeMillis() - reactor.lastTick);
            reactor.lastTick = System.currentTimeMillis();
            for (PeerConnection pc : (Set<PeerConnection>) reactor.channels.keySet()) {
                long timeout = pc.getTimeout();
                if (timeout > 0 && !pc.isTimeoutSuspended()) {
                    SelectableChannel channel = pc.channel();
                    if (channel == null) {
                        // closed by another thread and not yet unregistered
                        continue;
                    }
                    SelectionKey key = channel.keyFor(reactor.selector);
                    if (!reactor.selector.selectedKeys().contains(key)) {
                        long idle = elapsed + pc.getIdleTime();
                        if (idle > timeout) {
                            pc.resetIdleTime();
                            pc.onTimeout();
                            continue;
                        }
                        pc.setIdleTime(idle);
                    }
                } else {
                    // Connections with no timeout, or with a suspended one, keep idle time at
                    // zero, so resuming starts fresh.
                    pc.resetIdleTime();
                }
            }
        }

        Iterator it = reactor.selector.selectedKeys().iterator();
        while (it.hasNext()) {
            SelectionKey key = (SelectionKey) it.next();
            // The key must leave the selected set, or the next select reports it again.
            it.remove();
            // Ready ops are cleared from interest, so the key is not selected again until interest
            // is re-added through onEvent.
            key.interestOps(key.interestOps() & ~key.readyOps());
            PeerConnection pc = (PeerConnection) key.attachment();
            if (key.isWritable()) {
                pc.setBlocking(true);
            }
            if (key.isAcceptable()) {
                pc.onAccept();
            }
            if (key.isConnectable()) {
                pc.onConnect();
            }
            // isValid is checked because onAccept or onConnect may have cancelled the key.
            // Readable is dispatched as event type 0, writable as SessionCommandTask.WRITE.
            if (key.isValid() && key.isReadable()) {
                SessionCommandTask event = SessionCommandFactory.instance.create(pc, SessionCommandTask.READ);
                SessionInfo.getManager().submitWithCallback(pc, event);
            }
            if (key.isValid() && key.isWritable()) {
                SessionCommandTask event = SessionCommandFactory.instance.create(pc, SessionCommandTask.WRITE);
                SessionInfo.getManager().submitWithCallback(pc, event);
            }
        }
    }
}
