package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Spreads block writes over three FileWriterThread instances that all write to the same output
 * file.
 */
public final class RotatingCache extends Thread {
   private FileWriterThread firstBuffer;
   private FileWriterThread secondBuffer;
   private FileWriterThread thirdBuffer;
   private int firstLimit = 0;
   private int secondLimit = 0;
   private BlockTransfer callback;
   private int rotation = 0;
   private boolean sequential = false;

   public RotatingCache(File outputFile, BlockTransfer callback, int totalBlocks) {
      new ArrayList();
      this.firstBuffer = new FileWriterThread(outputFile, totalBlocks, "first");
      this.secondBuffer = new FileWriterThread(outputFile, totalBlocks, "second");
      this.thirdBuffer = new FileWriterThread(outputFile, totalBlocks, "three");
      this.firstBuffer.setCallback(this);
      this.secondBuffer.setCallback(this);
      this.thirdBuffer.setCallback(this);
      this.callback = callback;
      // With 300 blocks, indexes 0-99 go to the first writer, 100-199 to the second and the rest
      // to the third.
      this.firstLimit = totalBlocks / 3;
      this.secondLimit = totalBlocks * 2 / 3;
      if (outputFile.exists()) {
         long fileSize = outputFile.length();
         // An existing file within two blocks of full switches to round-robin. With 100 blocks, 99
         // blocks' worth gives 101 > 100, so round-robin is used; 98 blocks' worth does not.
         if (fileSize / DownloadTask.defaultTimeout + 2L > totalBlocks) {
            this.sequential = true;
         }
      }
   }

   public final void write(int blockIndex, byte[] data, String fileId) {
      if (this.sequential) {
         // Round-robin over the three writers.
         if (this.rotation == 0) {
            this.firstBuffer.enqueue(blockIndex, data, fileId);
            this.rotation = 1;
         } else if (this.rotation == 1) {
            this.secondBuffer.enqueue(blockIndex, data, fileId);
            this.rotation = 2;
         } else {
            this.thirdBuffer.enqueue(blockIndex, data, fileId);
            this.rotation = 0;
         }
      } else if (blockIndex >= 0 && blockIndex < this.firstLimit) {
         this.firstBuffer.enqueue(blockIndex, data, fileId);
      } else if (blockIndex >= this.firstLimit && blockIndex < this.secondLimit) {
         this.secondBuffer.enqueue(blockIndex, data, fileId);
      } else {
         // Negative indexes also land here, as do indexes at or above secondLimit.
         this.thirdBuffer.enqueue(blockIndex, data, fileId);
      }
   }

   public final void enableSequential() {
      this.sequential = true;
   }

   /**
    * Argument order is swapped for the callback: (fileId, blockIndex).
    */
   public final void reportProgress(int blockIndex, String fileId) {
      this.callback.markReceived(fileId, blockIndex);
   }

   /**
    * Shuts down all three writers, in order.
    */
   public final void flush() {
      this.firstBuffer.shutdown();
      this.secondBuffer.shutdown();
      this.thirdBuffer.shutdown();
   }
}
