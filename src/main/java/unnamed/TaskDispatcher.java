package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dispatches packets to pooled tasks that run on a bounded thread pool.
 */
public final class TaskDispatcher {
    
    private SessionManager sessionManager;
    
    /**
     * Pool of reusable tasks.
     */
    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();    
    
    /**
     * Number of tasks taken from the pool.
     */
    AtomicInteger reusedCount = new AtomicInteger(0);
    
    /**
     * Number of tasks newly created.
     */
    AtomicInteger createdCount = new AtomicInteger(0);
    
    private BoundedThreadPool executor;    
    
    /**
     * @param sessionManager receives packets that are not run as tasks
     */    
    public TaskDispatcher(SessionManager sessionManager) {
        /// Pool limits default from BoundedThreadPool, are raised in server
        /// mode and may be overridden by configuration.
        
        this.sessionManager = sessionManager;
        // The file reads of the tasks look up sources through this session manager.
        ResourceCache.getInstance().setOwner(sessionManager);
        
        // Each pool limit is resolved in this order: the BoundedThreadPool default, then the
        // server-mode value, then a configured property, which wins. A non-numeric property makes
        // Integer.parseInt throw NumberFormatException, and the constructor fails.
        int coreSize = BoundedThreadPool.corePoolSize;
        if (ServerConfig.asServer) coreSize = 100;
        String p = ServerConfig.getProperty(ServerConfig.FILE_CORE_POOL_SIZE_KEY);
        if (p != null) coreSize = Integer.parseInt(p);
        
        p = ServerConfig.getProperty(ServerConfig.FILE_MAX_POOL_SIZE_KEY);
        int maxSize = BoundedThreadPool.maxPoolSize;
        if (ServerConfig.asServer) maxSize = 150;
        if (p != null) maxSize = Integer.parseInt(p);
        
        p = ServerConfig.getProperty(ServerConfig.FILE_KEEP_ALIVE_TIME_KEY);
        // Keep-alive has no server-mode value. It is in milliseconds, matching the TimeUnit passed
        // below.
        int keepAlive = BoundedThreadPool.keepAliveMillis;
        if (p != null) keepAlive = Integer.parseInt(p);
                
        
        int queueCapacity = BoundedThreadPool.queueCapacity;
        if (ServerConfig.asServer) queueCapacity = 2000;
        String n = ServerConfig.getProperty(ServerConfig.FILE_QUOTE_SIZE_KEY);
        if (n != null) queueCapacity = Integer.parseInt(n);
        
        executor = new BoundedThreadPool(coreSize, maxSize, queueCapacity,
            keepAlive, TimeUnit.MILLISECONDS
        );
        
        // The stats thread is started only in server mode, and it is given this dispatcher.
        if (ServerConfig.asServer) {
            /// Monitoring thread
            new PoolStatsThread(this).start();
        }
    }
    
    /**
     * Recycles a task.
     * 
     * @param r the task instance to recycle
     */    
    public final void recycle(FileReadTask r) {
        // The pool has no size bound. Every recycled task stays queued until dispatch polls it.
        queue.offer(r);
    }

    /**
     * Dispatches a {@link Packet}.
     * Decides whether to provide a task instance 
     * from pool or create a new task instance.
     * 
     * @param buf the packet
     * @param contentId content id passed to the task
     */
    public final void dispatch(Packet buf, int contentId) {
        switch (buf.getType()) {
            // Only packets of this type run as tasks on the thread pool. Every other type goes to
            // the session manager on the calling thread.
            case '\u0303': {
                /// Reuse a pooled task if one is available, otherwise create one
                FileReadTask task = null;
                // The counters record reuse versus creation so the two can be compared.
                if ((task = (FileReadTask) queue.poll()) != null) {
                    reusedCount.incrementAndGet();
                } else {
                    createdCount.incrementAndGet();
                    task = new FileReadTask(sessionManager, this);
                }
                // The packet is assigned before execute, so the task already holds it when a pool
                // thread runs it.
                task.assign(buf, contentId);
                this.executor.execute(task);
                break;
            }
        
            default: {
                sessionManager.dispatch(buf);
            }
        }
    }    
}
