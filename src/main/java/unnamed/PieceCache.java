/*
 * Streams a media file on demand over BlockTransfer, asking for blocks in the order playback needs
 * them. The constructor reads a buffer length from buffertime.txt and queues the opening window of
 * blocks; the first onData builds a media reader and queues the trailing blocks. Each update
 * reports progress on the opening window and reports finished ranges as file percentages. Once the
 * window is done, it either tracks a buffering session opened by startBuffering or requests the
 * blocks just ahead of the position given to setPosition. Subclasses receive the four abstract
 * callbacks, and lock guards the reader these paths share.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

public abstract class PieceCache extends BlockTransfer
{
  /**
   * Seconds of buffer used when buffertime.txt is missing or does not parse.
   */
  private static int defaultBufferTime = 20;
  /**
   * Media length in seconds; 0 means unknown and is replaced by 3600. initWindow divides totalSize
   * by it to get bytes per second.
   */
  private int segmentDuration = 0;
  private boolean complete = false;
  /**
   * Lead, in bufferedEnd's units, that update keeps ahead of playback: it requests more only while
   * the lead is under preloadDuration plus 5000.
   */
  private long preloadDuration = -1L;
  private ArrayList<Integer> initialPieces = new ArrayList<Integer>();
  /**
   * Trailing blocks queued in onData; getBufferStatus returns 0 only once all of them are
   * finished.
   */
  private ArrayList<Integer> recentPieces = new ArrayList<Integer>();
  /**
   * True from startBuffering until the buffered end passes bufferStopTime by bufferSeconds, or
   * until stopBuffering.
   */
  private boolean buffering = false;
  private long bufferStopTime = -1L;
  private int bufferSeconds = defaultBufferTime;
  
  private TransferProgress cacheReader = null;
  private long lastPosition = 0L;
  private int[][] lastRanges;
  private int lastPercent = -1;
  /**
   * A new String object rather than the literal, so code locking on the interned literal does not
   * share this monitor.
   */
  private String lock = new String("lockVideoLib");
  
  public PieceCache(PacketDispatcher context, SyncManager syncManager, ItemSet task, File file, BitSet finishedBlockSet, int duration)
  {
    super(context, syncManager, task.getOwner(), file, task, finishedBlockSet, false, TransferMode.ON_DEMAND);
    
    this.segmentDuration = duration;
    try
    {
      File s = new File("buffertime.txt");
      FileInputStream fis = new FileInputStream(s);
      byte[] data = new byte[fis.available()];
      fis.read(data);
      fis.close();
      String str = new String(data);
      // Quotes, newlines and tabs are removed before parsing; any other stray character, such as a
      // carriage return or a space, makes parseInt fail and the default stays.
      str = str.replaceAll("\"", "");
      str = str.replaceAll("\n", "");
      str = str.replaceAll("\n\n", "");
      str = str.replaceAll("\t", "");
      this.bufferSeconds = Integer.parseInt(str);
    }
    catch (NumberFormatException e) {}
    catch (FileNotFoundException e) {}catch (IOException e) {}
    // Checked after the try, so initWindow never divides by a zero duration.
    if (this.segmentDuration == 0) {
      this.segmentDuration = 3600;
    }
    initWindow(this.bufferSeconds);
  }
  
  public final boolean resolveTasks()
  {
    return this.complete;
  }
  
  public final boolean isComplete()
  {
    return this.buffering;
  }
  
  public final long buildSizeTable()
  {
    return this.bufferStopTime;
  }
  
  @Override
  public final void onData(byte[] data)
  {
    // A reader is built from the first data that arrives while none exists; later calls return
    // early.
    super.onData(data);
    synchronized (this.lock)
    {
      try
      {
        if (this.cacheReader != null) {
          return;
        }
        String fileName = getFile().getAbsolutePath();
        if (fileName.endsWith("rmvb")) {
          this.cacheReader = new FrameIndex(fileName, data);
        } else {
          this.cacheReader = new ProxyMediaStream(fileName, data);
        }
        if (this.cacheReader == null)
        {
          this.preloadDuration = 5000L;
          return;
        }
        long position = this.cacheReader.getPosition();
        long total = this.cacheReader.getTotal();
        // In effect preloadDuration becomes the larger of position and 5000: position 3000 gives
        // 5000, position 8000 gives 8000, and a negative position gives 10000 and then 5000.
        if (position >= 0L) {
          this.preloadDuration = position;
        } else {
          this.preloadDuration = 10000L;
        }
        if (position < 5000L) {
          this.preloadDuration = 5000L;
        }
        int startIndex;
        // Trailing block count is the bytes past the reader's total, in blocks, plus two. Example:
        // totalSize 10,000,000, total 9,000,000 and DownloadTask.defaultTimeout 262,144 give 3.81, so 5 blocks.
        // With no usable total it is 10.
        if (total > 0L) {
          float diff = (float)(this.totalSize - total) / (float)DownloadTask.defaultTimeout;
          if (diff <= 0.0F) {
            startIndex = 10;
          } else {
            startIndex = (int)diff + 2;
          }
        } else {
          startIndex = 10;
        }
        // Request the trailing blocks of the file as well
        boolean added = false;
        // Example: blockCount 100 and startIndex 5 queue blocks 95 to 99; Math.max keeps the start
        // at 0 when the file has fewer blocks.
        for (int i = Math.max(0, this.blockCount - startIndex); i <= this.blockCount - 1; i++)
        {
          this.recentPieces.add(Integer.valueOf(i));
          // A block is queued once: its requested bit is cleared and it is recorded in
          // excludeBlockList, so later passes skip it.
          if ((!this.excludeBlockList.contains(Integer.valueOf(i))) && (!this.finishedBlockSet.get(i)))
          {
            added = true;
            this.requestedBlockSet.clear(i);
            this.excludeBlockList.add(Integer.valueOf(i));
          }
        }
        if (added) {
          requestMissing();
        }
      }
      catch (Exception e)
      {
        // If the reader constructor throws, cacheReader stays null and the next onData tries
        // again.
        ServerConfig.logError("PieceCache: reader setup failed: " + e);
      }
    }
  }
  
  @Override
  public final synchronized void release()
  {
    super.release();
    synchronized (this.lock)
    {
      if (this.cacheReader != null)
      {
        this.cacheReader.reset();
        this.cacheReader = null;
      }
    }
  }
  
  /**
   * Queues the blocks for the first timeSeconds of playback, estimated from average bytes per
   * second. Example: 360,000,000 bytes over 3600 s is 100,000 B/s, so 20 s is 2,000,000 bytes.
   * With DownloadTask.defaultTimeout 262,144 that is 7.63 blocks, rounded up to 8.
   */
  private void initWindow(int timeSeconds)
  {
    int avgSize = (int)(this.totalSize / this.segmentDuration);
    
    long requiredPieces = avgSize * timeSeconds / DownloadTask.defaultTimeout;
    // Integer division rounds down, so one block is added when bytes are left over, making this a
    // ceiling.
    if (requiredPieces * DownloadTask.defaultTimeout < avgSize * timeSeconds) {
      requiredPieces += 1L;
    }
    int windowSize = (int)requiredPieces;
    if (windowSize < 5) {
      windowSize = 5;
    }
    // Small files take every block: with blockCount 20 and windowSize 5, 25 exceeds 20, so blocks
    // 0 to 19 are queued.
    if ((windowSize * DownloadTask.defaultTimeout > this.totalSize) || (windowSize + 20 > this.blockCount)) {
      for (int i = 0; i < this.blockCount; i++) {
        this.initialPieces.add(Integer.valueOf(i));
      }
    } else {
      for (int i = 0; i < windowSize; i++) {
        this.initialPieces.add(Integer.valueOf(i));
      }
    }
    for (Integer blockId : initialPieces) {
      if ((!this.excludeBlockList.contains(blockId)) && (!this.finishedBlockSet.get(blockId))) {
        this.requestedBlockSet.clear(blockId);
        this.excludeBlockList.add(blockId);
      }
    }
    requestMissing();
  }
  
  @Override
  public final void stopBuffering()
  {
    this.buffering = false;
  }
  
  private synchronized void requestRange(int startBlock, int endBlock)
  {
    for (int i = startBlock; i <= endBlock; i++) {
      if ((!this.excludeBlockList.contains(Integer.valueOf(i))) && (!this.finishedBlockSet.get(i)))
      {
        this.requestedBlockSet.clear(i);
        this.excludeBlockList.add(Integer.valueOf(i));
      }
    }
    requestMissing();
  }
  
  @Override
  public final void update()
  {
    if (this.closed) {
      return;
    }
    if ((!this.complete) && (!this.closed))
    {
      int averageHits = 0;
      synchronized (this.finishedBlockSet)
      {
        for (int rate : this.initialPieces) {
          if (this.finishedBlockSet.get(rate)) {
            averageHits++;
          }
        }
      }
      if (averageHits != this.initialPieces.size())
      {
        // Example: 3 of 8 blocks finished is 37.5, truncated to 37; onProgress fires only when
        // this value changes.
        int completionRate = (int)((float)averageHits / this.initialPieces.size() * 100.0F);
        if (this.lastPercent != completionRate)
        {
          this.lastPercent = completionRate;
          onProgress(completionRate);
        }
      }
      else if (!this.closed)
      {
        // Runs once, since complete keeps this branch from running again; an empty opening window
        // lands here at once.
        this.complete = true;
        extendOwnerTimeout(15000);
        onProgress(100);
        onComplete(getProgressPercent());
      }
    }
    super.update();
    if (!isIdle())
    {
      // Collect the finished ranges as percentages of the whole file
      int blockCount = this.finishedBlockSet.length();
      // finishedBlockSet.length() is one past the highest finished block, but percentages divide by
      // the full blockCount. Example: with blockCount 200, blocks 50 to 99 give the range 25 to
      // 49.
      int tempEnd = -1;
      // Room for 100 ranges; equal percentage pairs are dropped, as is the range 0 to 0, so blocks
      // 0 and 1 of 200 alone are not reported.
      int[][] ranges = new int[100][2];
      int rangeCount = 0;
      for (int i = 0; i < blockCount; i++) {
        if (this.finishedBlockSet.get(i))
        {
          int start = i;
          for (i++; i < blockCount; i++) {
            if (!this.finishedBlockSet.get(i))
            {
              tempEnd = i - 1;
              break;
            }
          }
          if (tempEnd == -1) {
            tempEnd = blockCount - 1;
          }
          int s = (int)((float)start / this.blockCount * 100.0F);
          int e = (int)((float)tempEnd / this.blockCount * 100.0F);
          boolean h = false;
          for (int k = 0; k < rangeCount; k++) {
            if ((ranges[k][0] == s) && (ranges[k][1] == e))
            {
              h = true;
              break;
            }
          }
          if ((!h) && ((s != 0) || (e != 0)))
          {
            ranges[rangeCount][0] = s;
            ranges[rangeCount][1] = e;
            rangeCount++;
          }
          tempEnd = -1;
        }
      }
      int[][] r = new int[rangeCount][2];
      System.arraycopy(ranges, 0, r, 0, r.length);
      // onRangesChanged fires when the count or any range differs from the last pass, and always
      // on the first pass here.
      boolean equal = true;
      if ((this.lastRanges != null) && (this.lastRanges.length == r.length))
      {
        for (int k = 0; k < r.length; k++) {
          if (!Arrays.equals(r[k], this.lastRanges[k]))
          {
            equal = false;
            break;
          }
        }
      }
      else
      {
        equal = false;
      }
      this.lastRanges = r;
      if (!equal) {
        onRangesChanged(r);
      }
    }
    if (!this.complete) {
      return;
    }
    // Counts the finished blocks from block 0 up to the first gap: blocks 0 to 9 finished and 10
    // missing give 10.
    int bufferedBlocks = 0;
    synchronized (this.finishedBlockSet)
    {
      int l = this.finishedBlockSet.length();
      for (int i = 0; i < l; i++) {
        if (!this.finishedBlockSet.get(i)) {
          break;
        }
        bufferedBlocks++;
      }
    }
    // The byte count is capped at totalSize and handed to the reader, which returns how far
    // playback can go; -1111 means there is no reader.
    long newBuffered = (long)bufferedBlocks * DownloadTask.defaultTimeout;
    if (newBuffered > this.totalSize) {
      newBuffered = this.totalSize;
    }
    if (this.closed) {
      return;
    }
    long bufferedEnd = getBufferedEnd(newBuffered);
    if (bufferedEnd == -1111L) {
      return;
    }
    if (this.buffering)
    {
      // Example: bufferSeconds 20, stop 60000 and bufferedEnd 70000 give 10000 of 20000, so 50
      // percent; past 20000 the session closes at 100.
      if (bufferedEnd - this.bufferStopTime > this.bufferSeconds * 1000)
      {
        ServerConfig.logInfo("测试 点播下载器:缓冲完成: 能播时间: " + bufferedEnd + " 停止时间: " + this.bufferStopTime + " 缓冲时间: " + this.bufferSeconds * 1000);
        onBufferUpdate(100, this.bufferStopTime);
        this.buffering = false;
        return;
      }
      float p = (float)(bufferedEnd - this.bufferStopTime) / (this.bufferSeconds * 1000) * 100.0F;
      ServerConfig.logError("测试 点播下载器:缓冲百分比: 能播时间: " + bufferedEnd + " 停止时间: " + this.bufferStopTime + " 缓冲时间: " + this.bufferSeconds * 1000 + " 百分比： " + p);
      if (p < 0.0F) {
        p = 0.0F;
      }
      onBufferUpdate((int)p, this.bufferStopTime);
      
      // Asks for the 11 blocks from the first gap on while the session stays open.
      requestRange(bufferedBlocks, bufferedBlocks + 10);
      return;
    }
    // Requests more only when the buffered end is ahead of playback by less than preloadDuration
    // plus 5000: with preload 5000, position 30000 and end 38000, the lead of 8000 is under 10000.
    if ((bufferedEnd < 0L) || (bufferedEnd - this.lastPosition <= 0L)) {
      return;
    }
    if (bufferedEnd - this.lastPosition >= this.preloadDuration + 5000L) {
      return;
    }
    long[] range = getBufferedRange(bufferedEnd);
    if (range == null) {
      return;
    }
    long startTime = range[0];
    long endTime = range[1];
    
    // The range is divided by the block size, so it is taken as byte offsets and widened by a
    // block on each side: 1,000,000 to 1,500,000 over 262,144 gives blocks 2 to 6.
    int startBlock = (int)(startTime / DownloadTask.defaultTimeout) - 1;
    if (startBlock < 0) {
      startBlock = 0;
    }
    int endBlock = (int)(endTime / DownloadTask.defaultTimeout) + 1;
    if (endBlock >= this.blockCount) {
      endBlock = this.blockCount - 1;
    }
    requestRange(startBlock, endBlock);
  }
  
  public abstract void onComplete(int percent);
  
  public abstract void onProgress(int percent);
  
  public abstract void onBufferUpdate(int percent, long stopTime);
  
  public abstract void onRangesChanged(int[][] ranges);
  
  @Override
  public final void setPosition(long position)
  {
    this.lastPosition = position;
  }
  
  private long getBufferedEnd(long position)
  {
    synchronized (this.lock)
    {
      if (this.cacheReader == null) {
        return -1111L;
      }
      return this.cacheReader.skip(position);
    }
  }
  
  private long[] getBufferedRange(long position)
  {
    synchronized (this.lock)
    {
      if (this.cacheReader == null) {
        return null;
      }
      return this.cacheReader.readRange(position);
    }
  }
  
  /**
   * Opens a buffering session measured from position; update closes it once bufferSeconds of media
   * lie beyond that point.
   */
  @Override
  public final void startBuffering(long position)
  {
    this.buffering = true;
    
    this.bufferStopTime = position;
  }
  
  /**
   * Returns -1 while there is no reader or a trailing block is missing, -2 when the reader reports
   * no total, and 0 when every trailing block is finished.
   */
  @Override
  public final int getBufferStatus()
  {
    synchronized (this.lock)
    {
      if (this.cacheReader == null) {
        return -1;
      }
      if (this.cacheReader.getTotal() <= 0L) {
        return -2;
      }
    }
    for (Integer blockId : this.recentPieces) {
      if (!this.finishedBlockSet.get(blockId.intValue())) {
        return -1;
      }
    }
    return 0;
  }
}
