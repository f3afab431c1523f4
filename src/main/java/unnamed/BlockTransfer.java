package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 分块传输任务
 *
 */
public abstract
class BlockTransfer extends DownloadTask
{
    protected long            totalSize      = 0;
    private int               blockSize         = 0;
    protected int             blockCount        = 0;

    private int               completedCount     = 0;
    protected BitSet           finishedBlockSet  = null;
    protected BitSet           requestedBlockSet = null;

    private int               initialProgress    = 0;
    protected ArrayList       excludeBlockList     = new ArrayList();
    private int               forwardBlocks     = 0;

    private   long            timeout         = 60 * 1000;
    private   byte[]          crc16Table;
    protected boolean         isFetchCrcStage    = true;

    private   ConcurrentHashMap    owners        = new ConcurrentHashMap();
    private   ConcurrentHashMap    retryOwners   = new ConcurrentHashMap();

    private RotatingCache   cacheFileWriter     = null;
    private int             timeoutValue = 3000;
    private File            taskFile;
    private int             previousSpeed  = -1;
    private int             displayedPercent   = -1;
    private String          lockKey       = new String("lockSu");
    private Hashtable       crcData            = new Hashtable();
    private Hashtable       crcBlockTable      = new Hashtable();
    private boolean         isFilledBlockFillingStage = false;

    public BlockTransfer(PacketDispatcher transceiver, SyncManager syncManager,
                         FileRecord request, File file, ItemSet sharedItem, BitSet finished,
                         boolean isFillBlock, int blockLength)
    {
        super(transceiver, syncManager, request, file, sharedItem, blockLength);

        resumeSupported = isFillBlock;

		/*
		 * 分割为多个数据块
		 */
		this.blockSize = this.defaultTimeout;

		totalSize      = config.getSize();

		blockCount        = (int)(totalSize / blockSize);

		if (blockSize * blockCount < totalSize) {
			blockCount++;
		}

		requestedBlockSet = new BitSet(blockCount);

        if ( finished != null )
        {
            finishedBlockSet = finished;

			int length = finishedBlockSet.length();

            for (int i = 0; i < length; i++)
            {
                if (finishedBlockSet.get(i))
                {
                	requestedBlockSet.set(i);
                    completedCount++;
                }
            }

            initialProgress = completedCount;
        }
        else
        {
			finishedBlockSet = new BitSet(blockCount);

            isFilledBlockFillingStage = true;
        }

        byte[] data;
        if ( (data = FileCache.loadChecksums(config.getName())) != null )
        {
            crc16Table = data;
            isFetchCrcStage = false;
        }
        else
        {
            buildSizeTable();
        }

        File   taskDir  = FileCache.getTaskDir();
        String taskName = config.getName().replaceFirst(":", "");

        taskFile = new File(taskDir, taskName + ".dat");

        if ( !taskFile.exists() )
        {
            resolveTasks();
        }

    }

    public final
    void resetTimeout(long timeout)
    {
        this.timeout = 60000;
    }


    @Override
    public final
    void onResumed()
    {
        if ( isComplete() )
        {
            onStart();
            return;
        }

        cacheFileWriter = new RotatingCache(file, this, blockCount);

        start();
        startTimer();

    }

    private
    void resolveTasks()
    {
        try
        {
            FileOutputStream fos = new FileOutputStream(taskFile);
            ObjectOutputStream oos;

            (oos = new ObjectOutputStream(fos)).writeObject(file.getAbsolutePath());
            oos.writeObject(finishedBlockSet);
            oos.writeObject(Long.toString(totalSize));
            oos.close();
            fos.close();
        }
        catch (FileNotFoundException fe)
        {
        }
        catch (IOException ie)
        {
        }
    }


    private
    boolean isComplete()
    {
        if (completedCount >= blockCount)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public
    void run()
    {
        long               lastActivity = System.currentTimeMillis();
        boolean            isTimeout    = false;
        Packet p            = null;

        long               startTime     = System.currentTimeMillis();
        int                 checkInterval     = 20000;

        while(paused == false)
        {
            p = null;

		    try
		    {
			    p = (Packet) eventQueue.poll(pollTimeout, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException ie)
            {
            }

            if ( paused )
            {
                break;
            }

            if ( p != null )
            {
                lastActivity = System.currentTimeMillis();

                processBlockTransferPacket(p);

            }

            if ( (System.currentTimeMillis() - lastActivity) > timeout )
            {
                isTimeout = true;
                break;
            }

            // 定期检查平均速度; 任务较多且速度足够时不补发请求
            if ( (System.currentTimeMillis() - startTime) > checkInterval)
            {
                long       averageSpeed   = calcSpeed((completedCount - initialProgress) * blockSize);
                         averageSpeed   = -averageSpeed / 1000;

                startTime = System.currentTimeMillis();

                checkInterval  = 1000 * 60 * 1 + 30000;

                if ((tasks.size() > 10 && averageSpeed > (long) 200))
                {
                    continue;
                }

                if (resumeSupported == false)
                {
                    listener.querySources(config.getName());
                }

                requestMissing();
            }
        }

        if ( isComplete())
        {
            onStart();
            return;
        }

        if (isTimeout)
        {
            onFinish();
        }
        else
        {
            onCancel();
        }
    }


    private
    void processBlockTransferPacket(Packet p)
    {
        Attribute av;

        if ( (av = p.createPart('\u8055')) != null )
        {
            FileBitSetResponseAttribute fba    = (FileBitSetResponseAttribute) av;

            String fileName = fba.getFileName();

            if ( fileName.equals(config.getName()) )
            {
                BitSet filter   = fba.getBitSet();
                String fromWho  = p.getName();

                QueryTask task;

                if ( (task = (QueryTask)tasks.get(fromWho)) != null )
                {
                    if (filter.length() == 0 && isExcluded(fromWho))
                    {
                        task.stopFailed();
                        markFailed(fromWho);
                    }
                    else
                    {
                        task.setFilter(filter);
                    }
                }
            }
        }
        else if ( (av = p.createPart('\u8058')) != null )
        {
            ListAttr2 aa = (ListAttr2) av;

            String fileName = aa.getOwner();

            if ( fileName.equals(config.getName()) )
            {
                int index = aa.getIndex();
                updateStatus(index);
            }
        }
        else if ( (av = p.createPart('\u8054')) != null )
        {
            AddressAttr ca    = (AddressAttr)av;

            String fileName = ca.getOwner();

            if ( fileName.equals(config.getName()) )
            {
                byte[] data = ca.getData();
                int blockNo = ca.getIndex();

                String fromWho  = p.getName();

                boolean acceptOK = false;

                if (excludeBlockList.contains(blockNo))
                {
                    excludeBlockList.remove(Integer.valueOf(blockNo));
                }

                if ( crc16Table == null )
                {
                    acceptOK = true;
                }
                else
                {
                    byte[] crc16Server = Crc16.checksum(data, 0, data.length);

                    byte[] crc16Local = new byte[2];

                    int    chunkPos   = blockNo;

                    chunkPos <<= 1;

                    System.arraycopy(crc16Table, chunkPos, crc16Local, 0, crc16Local.length);

                    acceptOK = Arrays.equals(crc16Server, crc16Local);
                }

                if (! acceptOK )
                {
                    requestedBlockSet.clear(blockNo);
                    removeTask(fromWho);

                }
                else
                {
                    boolean isAccepted = processReceivedData(data, blockNo, fromWho);

                    if (isAccepted)
                    {
                        addBytes(fromWho, (long)data.length);

                        if (isFilledBlockFillingStage && completedCount > 5)
                        {
                            byte[] replyData;

                            FileRecord response
                                = new FileRecord(
                                        config.getName(), getFile(), "unknown", config.getSize());

                            replyData = response.toBytes();

                            ArrayList al = new ArrayList();

                            al.add(replyData);

                            PeerInfo myPeerId = getContext().getSessionManager().getPeer();

                            getContext().getPublisher().announce(myPeerId, al);

                            getContext().getPublisher().publish(myPeerId, al, 1);

                            isFilledBlockFillingStage = false;
                        }

                        cacheFileWriter.write(blockNo, data, fromWho);

                        if (blockNo + 20 > blockCount && blockCount > 2000)
                        {
                            SpeedTestTask task;

                            if ( (task = (SpeedTestTask) tasks.get(fromWho)) != null)
                            {
                                task.setProgress(blockNo);
                            }
                        }
                    }
                }

            }
        }
        else if ((av = p.createPart('\u8070')) != null)
        {
            BytesAttr ba    = (BytesAttr)av;

            String fileName = ba.getOwner();

            if (crc16Table == null && fileName.equals(config.getName()))
            {
                byte[] bytes = ba.getKey();

                boolean complete = acceptChecksumChunk(bytes);

                if (complete)
                {
                    isFetchCrcStage = false;
                    resetOwners();
                    FileCache.saveChecksums(config.getName(), crc16Table);
                }
            }
        }

    }

    private
    boolean processReceivedData(byte[] data, int blockNo, String fromWho)
    {
        if (fromWho == null)
        {
            return true;
        }

        int length = data.length;

        // 已停止、已收到、空数据或非末块长度不符时丢弃
        if (paused || finishedBlockSet.get(blockNo) || length <= 0
            || (blockNo < blockCount - 1 && length != defaultTimeout))
        {
            forwardBlocks++;
            return false;
        }

        return true;
    }

    @Override
    public synchronized
    void prepare()
    {
        paused = true;

        onError(-calcSpeed((completedCount - initialProgress) * blockSize) / 1000);

        synchronized(waitLock)
        {
            waitLock.notifyAll();
        }

        if (worker != null)
        {
            worker.interrupt();
        }

        if( cacheFileWriter != null )
        {
            cacheFileWriter.flush();
        }

        context.removePeerListener(this);

        listener.onTaskStopped(this);

        Enumeration keys = tasks.keys();

        while( keys.hasMoreElements() )
        {
            Object key = keys.nextElement();

            SpeedTestTask task;

            if( (task = (SpeedTestTask)tasks.get(key)) != null )
                task.stop();
        }

        tasks.clear();

        handler   = null;

        eventQueue.clear();
    }

    public final
    int getProgressPercent()
    {
        if (blockCount == 0)
        {
            return 0;
        }

        int percent;

        if ((percent = completedCount * 100 / blockCount) > 100)
        {
            return 100;
        }
        else
        {
            return percent;
        }
    }

    private
    void buildSizeTable()
    {
        int crcSize   = (this.blockCount) << 1;

        if (crcSize <= defaultTimeout)
        {
            return;
        }

        int  totalSize = crcSize;
        int  i         = 0;
        int  size;

        size = defaultTimeout;

        while(i < totalSize)
        {
            int count;

            count = size;

            if (i + size > totalSize)
            {
                count = totalSize - i;
            }

            crcData.put(size, count);

            i += size;

            size--;
        }
    }

    private
    boolean acceptChecksumChunk(byte[] data)
    {
        if (crcData.size() == 0)
        {
            crc16Table = data;
            return true;
        }

        Integer count;

        if ((count = (Integer)crcData.get(data.length)) == null)
        {
            return false;
        }

        byte[] table = new byte[count.intValue()];

        System.arraycopy(data, 0, table, 0, table.length);

        crcBlockTable.put(data.length, table);

        if (crcBlockTable.size() == crcData.size())
        {
            // 处理结束

            Object[] keys = crcData.keySet().toArray();

            Arrays.sort(keys);

            crc16Table = new byte[0];

            for (int i = 0; i < keys.length; i++)
            {
                int    offset = keys.length - i - 1;

                byte[] newTable;

                int    length = ((Integer)keys[offset]).intValue();

                newTable = (byte[])crcBlockTable.get(length);

                byte[] tmp = Arrays.copyOf(crc16Table, crc16Table.length + newTable.length);

                System.arraycopy(crc16Table, 0, tmp, 0, crc16Table.length);

                System.arraycopy(newTable, 0, tmp, crc16Table.length, newTable.length);

                crc16Table = tmp;
            }

            crcBlockTable.clear();
            crcData.clear();

            return true;
        }

        return false;
    }

    // 校验表收齐后通知所有任务
    private
    void resetOwners()
    {
        Enumeration keys = tasks.keys();

        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();

            SpeedTestTask task;

            if ( (task = (SpeedTestTask)tasks.get(key)) != null)
            {
                task.setProgress(-1);
            }
        }
    }

    public final
    void markReceived(String fromWho, int blockNo)
    {
        synchronized(lockKey)
        {
            try
            {
                finishedBlockSet.set(blockNo);

                completedCount++;

                resolveTasks();

                // 更新index持久化文件
                Md5Util.getInstance().restore(config.getName(), file, finishedBlockSet);

               SpeedTestTask task;

                if( (task = (SpeedTestTask)tasks.get(fromWho)) != null )
                {
                    task.setProgress(blockNo);
                }

                if (completedCount >= blockCount)
                {
                    // 全部接受完毕
                    // 确认所有数据都已经收到
                    for(int i = 0; i < blockCount; i++)
                    {
                        if (finishedBlockSet.get(i) == false)
                        {
                            return;
                        }
                    }

                    paused = true;
                }
            }
            catch(Exception e)
            {
            }
        }

        if ( paused )
        {
            worker.interrupt();
        }
    }

    @Override
    public
    void onPaused()
    {
        int f = calcSpeed((completedCount - initialProgress)
            				* blockSize);

        if (previousSpeed  != f)
        {
            updateStatus(f);
            previousSpeed  = f;
        }

        int i = getProgressPercent();

        if (displayedPercent  != i)
        {
            displayedPercent  = i;
            updateStatus(i);
        }
        // 显示剩余时间
        long downloaded = completedCount * blockSize;

        long left;

        if ( (left = totalSize - downloaded) > 0)
        {
            long leftSeconds = left / -f;

            long leftHours   = leftSeconds / 3600;

            if (leftHours < 100)
            {
                onRetry((int)leftSeconds);
            }
        }
    }

	protected final synchronized
    int nextFreeBlock()
    {
        for (int i = 0; i < blockCount; i++)
        {
            if (finishedBlockSet.get(i) != true && requestedBlockSet.get(i) != true)
            {
                // 防止多个连接重复分配相同的块
                requestedBlockSet.set(i);

                return i;
            }
        }
        return 0;
    }

    protected final synchronized
    int nextBlockFromSet(BitSet filter, int exclude)
    {
        if (filter != null)
        {
            int length = filter.length();

            for (int i = 0; i < length; i++)
            {
                if (filter.get(i))
                {
                    if (finishedBlockSet.get(i) == false && requestedBlockSet.get(i) == false && i != exclude && (excludeBlockList.contains(i) == false))
                    {
                        // 可以下载
                        requestedBlockSet.set(i);

                        return i;
                    }
                }
            }

            return -1;
        }
        else
        {
            for (int i = 0; i < blockCount; i++)
            {
                if (finishedBlockSet.get(i) != true && requestedBlockSet.get(i) != true && i != exclude && (excludeBlockList.contains(i) == false))
                {
                    // 防止多个连接重复分配相同的块
                    requestedBlockSet.set(i);

                    return i;
                }
            }

            return -1;
        }
    }

    protected final synchronized
    int prevBlockFromSet(BitSet filter, int exclude)
    {
        if (filter != null)
        {
            for (int i = filter.length() - 1; i >= 0; i--)
            {
                if (filter.get(i))
                {
                    if (finishedBlockSet.get(i) == false && requestedBlockSet.get(i) == false && i != exclude && (excludeBlockList.contains(i) == false))
                    {
                        // 可以下载
                        requestedBlockSet.set(i);

                        return i;
                    }
                }
            }

            return -1;
        }
        else
        {
            for (int i = blockCount - 1; i >= 0; i--)
            {
                if (finishedBlockSet.get(i) != true && requestedBlockSet.get(i) != true && i != exclude && (excludeBlockList.contains(i) == false))
                {
                    // 防止多个连接重复分配相同的块
                    requestedBlockSet.set(i);

                    return i;
                }
            }

            return -1;
        }
    }

    protected final synchronized
    void releaseBlock(int request)
    {
        if (request >= 0)
        {
            if (finishedBlockSet.get(request) == false)
            {
                requestedBlockSet.clear(request);
            }
        }

    }

    protected final
    int nextFreeBlockExcept(int chunkNo)
    {
        for (int i = 0; i < blockCount; i++)
        {
            if (finishedBlockSet.get(i) != true && i != chunkNo)
            {
                return i;
            }


        }

        return -1;
    }

    protected final
    int claimBlock(BitSet filter, String host)
    {
        for (int i = 0; i < blockCount; i++)
        {
            if (finishedBlockSet.get(i) != true && (filter == null ? true : filter.get(i)))
            {
                Object[] values;

                // 查找是否所有者超时
                if ( (values = (Object[]) owners.get(i)) == null)
                {
                    owners.put(i, new Object[] {host, System.currentTimeMillis()} );
                    return i;
                }
                else
                {
                    String owner = values[0].toString();
                    long   date  = ((Long)values[1]).longValue();

                    if ((System.currentTimeMillis() - date) > timeoutValue && (! owner.equals(host)))
                    {
                        // 强制
                        owners.put(i, new Object[] {host, System.currentTimeMillis()} );
                        return i;
                    }

                }
            }


        }

        return -1;
    }

    protected final
    void extendOwnerTimeout(int owner)
    {
        timeoutValue = 15000;
    }

    protected final
    int claimRetryBlock(BitSet filter, String host)
    {
        try
        {
            for (Iterator iter = excludeBlockList.iterator(); iter.hasNext(); )
            {
                Integer value = (Integer)iter.next();

                int     intValue = value.intValue();

                if (finishedBlockSet.get(intValue) == true)
                {
                    continue;
                }


                Object[] values;

                // 查找是否所有者超时
                if ( (values = (Object[]) retryOwners.get(intValue)) == null)
                {
                    if (filter == null || filter.get(intValue) == true)
                    {
                        retryOwners.put(intValue, new Object[] {host, System.currentTimeMillis()} );
                        return intValue;
                    }
                }
                else
                {
                    String owner = values[0].toString();
                    long   date  = ((Long)values[1]).longValue();

                    if ((System.currentTimeMillis() - date) > timeoutValue && (! owner.equals(host)))
                    {
                        if (filter == null || filter.get(intValue) == true)
                        {
                            // 强制
                            retryOwners.put(intValue, new Object[] {host, System.currentTimeMillis()} );
                            return intValue;
                        }
                    }

                }
            }
        }
        catch (ConcurrentModificationException ce)
        {
            return -1;
        }

        return -1;
    }

    protected final synchronized
    void releaseBlockAgain(int request)
    {
        if (request >= 0)
        {
            if (finishedBlockSet.get(request) == false)
            {
                requestedBlockSet.clear(request);
            }

        }

    }

    @Override
    public
    void onComplete()
    {
    }

    @Override
    public
    void onSpeed(long speed)
    {
    }

    @Override
    public
    void onSizeKnown(long bytes)
    {
    }
}
