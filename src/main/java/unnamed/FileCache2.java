/*
 * Keeps an open CachedFile per path in a concurrent map so that repeated reads of a file reuse one
 * entry. read looks the path up, creates an entry through put when the file exists on disk, and
 * hands the chunk read to that entry. put reuses objects from the recycled queue before building
 * new ones, and schedules each entry on a one-thread executor when expireSeconds is positive.
 * evict removes an entry and closes it.
 */
package unnamed;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Caches files by path and expires them after a configurable number of seconds.
 */
public final class FileCache2 {
    final ConcurrentHashMap cache;
    private static final ThreadFactory threadFactory;
    ScheduledThreadPoolExecutor executor;
    ConcurrentLinkedQueue recycled;
    private int expireSeconds = 30;
    private int maxSize = 100;

    public FileCache2() {
        cache = new ConcurrentHashMap();
        this.executor = new ScheduledThreadPoolExecutor(1, FileCache2.threadFactory);
        this.recycled = new ConcurrentLinkedQueue();
        // Server mode raises the default cap, and the properties read below replace either default
        // when they are set.
        if (ServerConfig.asServer) {
            this.maxSize = 8000;
        }
        String expire;
        // A non-numeric property value makes parseInt throw, so construction fails.
        if ((expire = ServerConfig.getProperty(ServerConfig.FILE_CACHE_TIME_KEY)) != null) {
            this.expireSeconds = Integer.parseInt(expire);
        }
        String max;
        if ((max = ServerConfig.getProperty(ServerConfig.FILE_CACHE_COUNT_KEY)) != null) {
            this.maxSize = Integer.parseInt(max);
        }
    }

    private synchronized void put(final String s) {
        if (this.cache.get(s) != null) {
            return;
        }
        // The test is strictly greater, so with maxSize 100 a put at size 100 still adds an entry,
        // giving 101.
        if (this.cache.size() > this.maxSize) {
            return;
        }
        CachedFile cache;
        if ((cache = (CachedFile) this.recycled.poll()) == null) {
            cache = new CachedFile(this);
        }
        CachedFile.open(cache, s);
        if (this.expireSeconds > 0) {
            // The entry itself is the scheduled task, and its future is kept on the entry. A zero
            // or negative expireSeconds schedules nothing.
            cache.scheduledTask = this.executor.schedule(cache, this.expireSeconds, TimeUnit.SECONDS);
        }
        this.cache.put(s, cache);
    }

    public final void logPending() {
        final Enumeration keys = this.cache.keys();
        int n = 0;
        System.err.println(" 以下是正在发送数据到请求者的文件列表:");
        while (keys.hasMoreElements()) {
            final Object nextElement = keys.nextElement();
            System.err.println(" 正在正在发送数据的文件是: " + n + "  " + nextElement);
            ++n;
        }
    }

    public final ByteBuffer read(final String s, final int n, final int n2) {
        CachedFile get;
        if ((get = this.get(s)) == null) {
            final File file;
            if (!(file = new File(s)).exists()) {
                return null;
            }
            // put may decline when the cache is full, so this second lookup can still give null,
            // and read then returns null.
            this.put(s);
            get = this.get(s);
        }
        if (get != null) {
            return get.readChunk(n, n2);
        }
        return null;
    }

    private CachedFile get(final String s) {
        CachedFile value = null;
        if (this.cache.size() != 0) {
            value = (CachedFile) this.cache.get(s);
        }
        return value;
    }

    protected final void evict(final String s) {
        CachedFile cachedFile;
        // Only an entry that was actually removed is closed, so evicting an absent path does
        // nothing.
        if ((cachedFile = (CachedFile) this.cache.remove(s)) != null) {
            CachedFile.close(cachedFile);
        }
    }

    static {
        threadFactory = new NamedThreadFactory(new ThreadGroup(SnsThreadGroup.sns, "FileCache"), false, "FileCache");
    }
}
