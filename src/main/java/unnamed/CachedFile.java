/*
 * Holds one file open read-only for a FileCache2 pool, serves fixed-size chunks from it, and
 * closes itself once it has gone idle. open must succeed before readChunk returns any data.
 * readChunk and both close paths share lock, so a read never overlaps closing the file. run is the
 * idle check: it removes the path from the pool's cache and reschedules itself in 10 seconds while
 * reads are recent. Otherwise it closes the file and offers itself to the pool's recycled queue.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class CachedFile implements Runnable {
  public CachedFile(FileCache2 caller) {
    pool = caller;
    this.lastAccessTime = System.currentTimeMillis();
    this.file = null;
    this.lock = new String("lock");
    this.fileLength = 0L;
  }
  
  /**
   * 读取指定序号的数据块
   * @param index 块序号
   * @param max 块大小
   * @return 数据块；文件未打开、超出文件末尾或读取失败时返回 null
   */
  final ByteBuffer readChunk(int index, int max) {
    synchronized (this.lock) {
        if (this.file == null) {
        	return null;
        }
        this.lastAccessTime = System.currentTimeMillis();
        // Chunks are laid end to end, so index 3 with max 4096 starts at byte 12288. The long cast
        // keeps large index times max products from overflowing int.
        long start = (long) index * max;
        if (start >= this.fileLength) {
    		return null;
    	}
        
        ByteBuffer buf = null;
        try {
        	buf = BufferUtils.allocate(max);
            int bytesRead = -1;
            // The read is positional, so the channel's own position is left alone. A short last
            // chunk comes back with fewer than max bytes after flip.
            if ((bytesRead = this.channel.read(buf, start)) == -1) {
            	BufferUtils.release(buf);
            	return null;
            } else {
            	buf.flip();
                return buf;
            }
        }
        catch (FileNotFoundException ex) {
            this.lastAccessTime = Long.MIN_VALUE;
            if ( buf != null) BufferUtils.release(buf);
            return null;
        }
        catch (IOException ex) {
            this.lastAccessTime = Long.MIN_VALUE;
            if (buf != null) BufferUtils.release(buf);
            return null;
        }
    }
  }
  
  public final void run() {
    this.pool.cache.remove(this.path);
    // A null path means the entry was already closed and recycled, so a second run returns here
    // before offering it to the pool again.
    if (this.path == null) { 	return; }

    // An entry read within the last 10 seconds is kept and checked again later. For example, a
    // last read 4 seconds ago gives 4000, which is below 10000, so the entry stays open.
    if (System.currentTimeMillis() - this.lastAccessTime < 10000L) {
    	this.scheduledTask = this.pool.executor.schedule(this, 10L, TimeUnit.SECONDS);
    	return;
    } 
    if (this.scheduledTask != null) {
    	this.scheduledTask.cancel(false);
    	this.scheduledTask = null; 
    }
    this.path = null;
    synchronized (this.lock) {
      if (this.file != null) {
        try {
          this.file.close();
          this.file = null;
        } catch (IOException ex) {}
      }
    }
    this.pool.recycled.offer(this);
  }
  
  public final String toString() {
    return "file:" + this.path + " 文件是否打开： " + (this.file != null);
  }

  /**
   * 以只读方式打开文件，失败时保持未打开状态
   */
  static void open(CachedFile target, String path) {
    try {
      target.path = path;
      target.file = new RandomAccessFile(path, "r");
      target.fileLength = target.file.length();
      target.channel = target.file.getChannel();
      target.lastAccessTime = System.currentTimeMillis();
    } catch (FileNotFoundException ex) {
    } catch (IOException ex) {
    }
  }

  static void close(CachedFile target) {
    synchronized (target.lock) {
      if (target.file != null) {
        try {
          target.file.close();
          target.file = null;
        } catch (IOException ex) {}
      }
    }
  }
  
  private FileCache2 pool;
  FileChannel channel;
  long fileLength;
  public Future scheduledTask;
  long lastAccessTime;
  RandomAccessFile file;
  String lock;
  String path;
}
