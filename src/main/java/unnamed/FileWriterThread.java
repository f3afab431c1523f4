/*
 * Background thread that writes numbered blocks of bytes into a file at fixed-size offsets, so
 * blocks can arrive in any order. Producers call enqueue, which puts an {index, data, tag} array
 * on a bounded queue. The thread, which starts itself in the constructor, takes each item, writes
 * it at index times blockSize, and reports the index and tag to the RotatingCache callback. When a
 * block lies within the last 20 blocks, the thread also calls enableSequential on the callback.
 * shutdown sets the volatile stopped flag, empties the queue and posts a marker that wakes take.
 * The loop then closes the channel and the file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.ArrayBlockingQueue;

public final class FileWriterThread extends Thread {
   /**
    * The number of bytes per block, read from DownloadTask.defaultTimeout. Block i starts at byte
    * offset i times this value.
    */
   private long blockSize;
   private ByteBuffer buffer;
   private RandomAccessFile randomFile;
   private FileChannel channel;
   private File file;
   /**
    * Holds at most 100 pending {index, data, tag} arrays. shutdown may add a one-element marker
    * array.
    */
   private ArrayBlockingQueue queue;
   /**
    * The field is volatile so that the run loop sees a stop requested from another thread.
    */
   private volatile boolean stopped;
   private RotatingCache callback;
   private int totalBlocks;

   public FileWriterThread(File file, int totalBlocks, String name) {
      this.blockSize = (long)DownloadTask.defaultTimeout;
      this.buffer = ByteBuffer.allocate((int)this.blockSize);
      this.randomFile = null;
      this.channel = null;
      this.queue = null;
      this.stopped = false;
      this.file = file;
      this.totalBlocks = totalBlocks;
      // This is always true at this point, so the file is opened read-write. If the open fails,
      // the constructor throws IllegalStateException before the thread is started.
      if (this.randomFile == null) {
         try {
            this.randomFile = new RandomAccessFile(this.file, "rw");
         } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new IllegalStateException("Cannot open " + this.file, e);
         }

         this.channel = this.randomFile.getChannel();
      }

      this.queue = new ArrayBlockingQueue(100);
      // Blocks written before setCallback is called go unreported, because run skips a null
      // callback.
      this.start();
   }

   public final void setCallback(RotatingCache callback) {
      this.callback = callback;
   }

   public final void enqueue(int index, byte[] data, String tag) {
      Object[] item = new Object[]{index, data, tag};
      // put blocks while 100 blocks are already queued, so no block is dropped.
      if (this.stopped) {
         return;
      }

      try {
         this.queue.put(item);
      } catch (InterruptedException e) {
         // An interrupt while waiting drops this block and restores the caller's interrupt flag.
         Thread.currentThread().interrupt();
      }
   }

   @Override
   public final void run() {
      while(!this.stopped) {
         Object[] item;
         try {
            item = (Object[])this.queue.take();
         } catch (InterruptedException e) {
            // An interrupt while waiting is treated as a shutdown request.
            this.shutdown();
            break;
         }

         // The marker from shutdown arrives with stopped already true, so its single element is
         // never cast to index, data and tag.
         if (this.stopped) {
            break;
         }

         if (item != null) {
            int index = (Integer)item[0];
            byte[] data = (byte[])item[1];
            String tag = (String)item[2];

            try {
               // The data array is wrapped rather than copied into the preallocated buffer, so the
               // write length equals data.length and a short final block is written short.
               this.buffer = ByteBuffer.wrap(data);
               // The index is widened to long before multiplying. For example, a block size of
               // 65536 and index 40000 give 2,621,440,000, which is past the int maximum.
               long position = (long)index * this.blockSize;
               if (this.stopped) {
                  break;
               }

               // A positional write does not move the channel's own position, so blocks can be
               // written out of order.
               this.channel.write(this.buffer, position);
               // For example, with totalBlocks 100, indexes 81 to 99 trigger this, and the call
               // repeats for each such block.
               if (index + 20 > this.totalBlocks && this.callback != null) {
                  this.callback.enableSequential();
               }

               if (this.callback != null) {
                  this.callback.reportProgress(index, tag);
               }
            } catch (IOException e) {
               // A block that fails to write is not reported, so the transfer asks for it again;
               // the later blocks are still written.
            }
         }
      }


      // Runs once the loop ends for any reason, releasing the file handle and the pending items.
      try {
         if (this.channel != null) {
            this.channel.close();
         }

         if (this.randomFile != null) {
            this.randomFile.close();
         }

         this.queue.clear();
         this.buffer = null;
         this.channel = null;
         this.randomFile = null;
      } catch (IOException e) {
         e.printStackTrace();
      } catch (UnsatisfiedLinkError e) {
         e.printStackTrace();
      }

   }

   protected final void shutdown() {
      this.stopped = true;
      // Blocks still queued at this point are never written. Clearing the queue first leaves room
      // for the marker.
      this.queue.clear();
      this.queue.offer(new Object[]{"exit"});
   }
}
