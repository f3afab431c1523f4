/*
 * An abstract download task for recorded data that runs a packet loop on its own thread and passes
 * verified chunks on to subclasses. run polls eventQueue and hands each packet to onPacket, which
 * acts on the first attribute type it finds. Peer responses choose which worker is the current
 * source. CRC-checked chunks go through processData, which routes them with the stored header and
 * updates progress. Chunks are played at once, or queued while playback is paused and replayed by
 * resume. recordLock guards the clock, the playback pause flag and the queue, because pause,
 * resume and the timer methods can be called from other threads; onPaused and onSizeKnown can mark
 * the source as spent and ask peers again.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * 录像下载任务.
 */
public abstract  class RecordingSession extends DownloadTask {

    /**
     * 无通知时长.
     */
    private long timeoutMillis = 60000L;

    /**
     * 传输相对起始位置.
     */
    private float ratio = 0.0f;

    /**
     * 录像数据包索引.
     */
    private int index = -1;

    /**
     * 信令头.
     */
    private byte[] header = null;

    /**
     * Set once accumulated reaches totalSize; after that, processData stops reporting whole-task
     * progress.
     */
    private boolean completed = false;

    /**
     * True from onSizeKnown until ratioSum reaches totalSize or onComplete runs; while it is set,
     * processData reports segment progress through onStatus.
     */
    private boolean pending = false;

    /**
     * Holds the value last passed to onSizeKnown and is handed back unchanged as the second
     * argument of onStatus.
     */
    private long startOffset = 0;

    /**
     * Divisor for both progress percentages in processData.
     */
    private int totalSize = ServerConfig.DEFAULT_TOTAL_SIZE;

    /**
     * Payload bytes dispatched since the last source switch; it is reset when a speed response
     * selects a peer, and calcSpeed reads it in stopTask and onPaused.
     */
    private long bytesSent = 0;

    /**
     * Float sum of the playback span gained across all chunks; it is never reset, and it drives
     * completion.
     */
    private float accumulated = 0;

    /**
     * Shared across 0x8062 packets and reset right after its value is read, so each payload gets
     * its own checksum.
     */
    private CRC32 crc = new CRC32();

    /**
     * Guards clock, paused2 and pendingChunks between the packet thread and callers of pause,
     * resume and the timer methods.
     */
    private String recordLock = new String("recordLock");

    private PlaybackClock clock;

    /**
     * Playback pause flag, separate from the inherited paused flag that ends the whole task.
     */
    private boolean paused2 = false;

    /**
     * Entries of the form {Float length, byte[] payload}; they are held while paused2 is set and
     * replayed in order by resume.
     */
    private ArrayList pendingChunks = new ArrayList();

    /**
     * Last clock index pushed to the listener, so setIndexes is only called when the index
     * changes.
     */
    private int lastIndex = 0;

    /**
     * Set once a peer has answered 0x8083 with an upload speed above 30 and was made the current
     * source.
     */
    private boolean active = false;

    /**
     * Name of the packet that made the current source; it serves as the key into keyTimes.
     */
    private String currentKey = null;

    /**
     * 0 while the current source is in use. 1 once it stalled or a segment ended under a recorded
     * key, which lets the next qualifying 0x8083 response replace the source.
     */
    private int state = 0;

    /**
     * One past the chunk index reported by the accepted speed response; it is passed to
     * BlockRouter.dispatch with every chunk.
     */
    private int nextIndex = 0;

    /**
     * Time of the last verified chunk; onPaused treats more than 6 s without one as a stall.
     */
    private long lastDataTime = 0;

    /**
     * Running total of payload bytes; unlike bytesSent, it is not reset on a source switch.
     */
    private long totalBytes = 0;

    /**
     * End position of the previous chunk; 0 means no base position exists yet.
     */
    private float lastRatio = 0;

    /**
     * Sequence of the previous chunk, used to tell consecutive chunks apart from gaps.
     */
    private int lastChunk = 0;

    /**
     * Segment progress, cleared by onSizeKnown. Being an int, each += truncates the total, e.g. 3
     * + 1.5 stores 4.
     */
    private int ratioSum = 0;

    /**
     * Maps currentKey to {Integer count, Long time}; the code here only checks whether a key is
     * present and whether its count is above 0.
     */
    private HashMap keyTimes = new HashMap();

    static {
        new DecimalFormat("0.00");
    }

    /**
     * 构造函数.
     */
    public RecordingSession(PacketDispatcher dispatcher, SyncManager sourceInfo,
                            ItemSet work) {
        // Owner comes from the item set, and the mode is fixed to TransferMode.LIVE.
        super(dispatcher, sourceInfo, work.getOwner(), null, work,
                TransferMode.LIVE);
        int[] indexes = {0, 0};
        // poll waits at most 10 s per packet, while 60 s without any packet (timeoutMillis) ends
        // the loop.
        this.pollTimeout = 10 * 1000;
    }

    /**
     * A source peer of the channel: a live worker asks it for the channel.
     */
    @Override
    public void addTask(String peer, int channelId) {
        // Ignored once the task is paused, or when the peer already has a worker, so each peer
        // gets at most one.
        if (paused || tasks.containsKey(peer))
            return;
        // No worker is made if the session manager has no channel for this id and peer.
        MessageChannel channel = context.getSessionManager().lookup(channelId, peer);
        if (channel == null)
            return;
        TaskQueueWorker w = new TaskQueueWorker(channel, peer, config.getName(), this);
        tasks.put(peer, w);
        // The worker is stored before it starts asking, so its 0x8081 and 0x8083 responses find it
        // in tasks by packet name.
        w.requestProcess();
    }

    /**
     * 获得当前传输的文件的索引.
     *
     * @return 当前传输的文件的索引
     */
    public final int resolveTasks() {
        // Sequence of the last 0x8062 packet: -1 before any arrives and -2 when the last one
        // carried no data.
        return index;
    }

    /**
     * 启动实时播放器.
     */
    public final void startTimer(long timeBais) {
        // Only the first call creates the clock; later calls keep the existing clock and its bias
        // until stopTimer clears it.
        if (clock == null) {
            lastIndex = 0;
            clock = new PlaybackClock(timeBais, this);
        }
    }


    /**
     * 开始数据传输.
     */
    @Override
    public final void onResumed() {
        // Order matters: the clock starts first, progress is reported as 0, and only then does
        // start begin the packet loop.
        startTimer();
        onPartialProgress(0);
        start();
    }

    /**
     * Receives speeds from 0x8058 packets and from onPaused; it does nothing here, but it isn't
     * final, so a subclass can act on them.
     */
    @Override
    public final void onSpeed(long speed) {

    }

    /**
     * 数据处理线程启动.
     */
    @Override
    public void run() {

        // 定义超时标志
        boolean timedout = false;

        // 休眠定时器
        try {
            // Waits one second before the first poll; an interrupt only cuts the wait short.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        }

        // 上次收到信令的时间
        long lastPacketTime = System.currentTimeMillis();

        // 上次通知时间
        long lastNotifyTime = System.currentTimeMillis();
        // 主信令循环
        while (true) {
            // paused is checked before and after the poll, since stopTask can set it while poll
            // blocks for up to pollTimeout.
            if (paused) {
                break;
            }

            // 取出信令
            Packet packet = null;
            try {
                packet = (Packet) eventQueue.poll(pollTimeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
            }

            if (paused) {
                break;
            }

            // 处理信令
            if (packet != null) {
                // Only a received packet renews the timeout; an empty poll leaves lastPacketTime
                // unchanged.
                lastPacketTime = System.currentTimeMillis();
                onPacket(packet);
            }

            // 定时通知任务状态
            if (System.currentTimeMillis() - lastNotifyTime > 60 * 1000) {
                lastNotifyTime = System.currentTimeMillis();
                // 通知
                listener.notifyChange();
            }

            // 检查超时信号
            if (System.currentTimeMillis() - lastPacketTime > timeoutMillis) {
                // The loop ends at the first check more than 60 s after the last packet; with 10 s
                // polls, that takes about six empty polls.
                timedout = true;
                break;
            }
        }

        // 超时处理
        if (timedout) {
            // Only a timeout calls onFinish; a break caused by paused returns without it and
            // leaves cleanup to stopTask.
            onFinish();
        }

    }





    /**
     * Checks attribute types in a fixed order (0x8081, 0x8083, 0x8062, 0x8058, 0x8064) and handles
     * only the first one the packet carries.
     */
    private void onPacket(Packet packet) {
        // A packet that arrives after pausing stops the peers' transfers instead of being handled.
        if (paused) {
            stopAllTasks();
            return;
        }
        // 任务管理器
        TaskQueueWorker tqw;
        // 0x8081, 特性响应
        Attribute at = packet.createPart('\u8081');
        // A 0x8081 response goes to the worker registered under the packet's name; responses from
        // unknown peers are dropped.
        if (at != null) {
            tqw = (TaskQueueWorker) tasks.get(packet
                    .getName());
            if (tqw != null) {
                tqw.handleResponse(packet);
            }
            return;
        }

        LiveSpeedResponseAttribute sra;
        // 0x8083, 速度请求响应
        at = packet.createPart('\u8083');
        if (at != null) {
            sra = (LiveSpeedResponseAttribute) at;
            // 上传速度
            int uploadSpeed = sra.getUploadSpeed();
            // 索引
            int chunkIndex = sra.getDownloadSpeed();
            tqw = (TaskQueueWorker) tasks.get(packet
                    .getName());
            // The first peer reporting an upload speed above 30 becomes the source: its timer and
            // bytesSent are reset, its transfer starts, and nextIndex is set one past the value of
            // getDownloadSpeed, so 41 gives 42. Other peers are ignored while active and state is
            // 0.
            if (tqw != null && uploadSpeed > 30 && !active) {
                active = true;
                resetTimer();
                bytesSent = 0;
                tqw.transferInitial();
                currentKey = packet.getName();
                nextIndex = chunkIndex + 1;
                state = 0;
            }
            // After a stall or segment end (state 1), a qualifying peer replaces the current one;
            // all running workers are stopped before the new one starts.
            if (tqw != null && uploadSpeed > 30 && active && state == 1) {
                active = true;
                stopAllTasks();
                resetTimer();
                bytesSent = 0;
                tqw.transferInitial();
                currentKey = packet.getName();
                state = 0;
                nextIndex = chunkIndex + 1;
            }
            return;
        }

        LiveResponseAttribute liveAttribute;

        // 0x8062
        at = packet.createPart('\u8062');
        if (at != null) {
            // 转换成相应的属性
            liveAttribute = (LiveResponseAttribute) at;
            // 获得数据包序号
            index = liveAttribute.getSequence();

            // -2 marks a packet without a payload; index is still updated to it.
            if (index != -2) {
                byte[] data = liveAttribute.getPayload();
                byte[] checksumb = liveAttribute.getTrailer();
                // 计算数据包的CRC
                crc.update(data);
                // The CRC covers only the payload and is compared byte for byte with the trailer,
                // as produced by ServerConfig.longToBytes; a chunk that doesn't match is skipped
                // without notice.
                long checksum = crc.getValue();
                crc.reset();
                // 计算CRC是否符合传过来的CRC
                boolean crcResult = Arrays.equals(checksumb, ServerConfig
                        .longToBytes(checksum));
                if (crcResult) {
                    processData(index, data);
                }
            }
            return;
        }

        // 0x8058
        at = packet.createPart('\u8058');
        if (at != null) {
            ListAttr2 attr = (ListAttr2) at;
            // 从属性中获得速度
            onSpeed(attr.getSpeed());
            return;
        }

        // 0x8064
        at = packet.createPart('\u8064');
        if (at != null) {
            // 转换成相应的属性
            LiveHeaderResponseAttribute dha = (LiveHeaderResponseAttribute) at;
            // 获得头数据
            byte[] headerData = dha.getData();
            // Only the first header is kept. Until one arrives, processData drops every chunk.
            if (header == null) {
                header = headerData;
            }
            return;
        }

    }

    /**
     * 停止任务并释放资源.
     */
    @Override
    public final void stopTask() {
        // paused is set first so run and onPacket stop handling packets before the teardown below.
        paused = true;
        // Shifts the clock by the negative of calcSpeed(bytesSent)/1000; if that comes to exactly
        // -1, adjustDuration fires the trigger instead.
        adjustDuration(-calcSpeed(bytesSent) / 1000);
        // Wakes any thread waiting on waitLock so it can see paused.
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
        stopAllTasks();
        if (worker != null) {
            worker.interrupt();
        }
        context.removePeerListener(this);
        listener.onTaskStopped(this);
        BlockRouter.getInstance().remove(config.getTaskId());
        Enumeration enumeration = tasks.keys();
        while (enumeration.hasMoreElements()) {
            Object key = enumeration.nextElement();
            TaskQueueWorker w = (TaskQueueWorker) tasks.get(key);
            if (w != null) {
                w.release();
            }
        }
        eventQueue.clear();
        tasks.clear();
        synchronized (recordLock) {
            if (clock != null) {
                clock.cancel();
            }
        }
        attachment = null;
    }

    /**
     * 停止所有任务的传输.
     */
    private void stopAllTasks() {
        // Only workers that report running are touched, each getting transferResume and then
        // stopWorker.
        Object key;
        TaskQueueWorker tqw;
        for (Enumeration e = tasks.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            tqw = (TaskQueueWorker) tasks.get(key);
            if (tqw.isRunning()) {
                tqw.transferResume();
                tqw.stopWorker();
            }
        }
    }

    /**
     * 调整播放器触发时间.
     * @param timeBias 时间偏移
     */
    public final void adjustDuration(long timeBias) {
        synchronized (recordLock) {
            if (clock != null) {
                // -1 is reserved: it fires the clock's trigger, if one is set, instead of shifting
                // the time.
                if (timeBias == -1) {
                    if (clock.trigger != null) {
                        clock.trigger.fire();
                    }
                } else {
                    clock.adjust(timeBias);
                }
            }
        }
    }

    /**
     * 实时播放暂停.
     */
    public final void pause() {
        // Only sets the flag; from its next call, processData queues chunks into pendingChunks.
        synchronized (recordLock) {
            paused2 = true;
        }
    }

    /**
     * 判断是否暂停.
     *
     * @return 是否暂停
     */
    public final boolean isPaused() {
        return paused2;
    }

    /**
     * 实时播放继续播放.
     */
    public final void resume() {
        // Replays the queued chunks in arrival order while holding recordLock, so processData
        // can't add or play a chunk in between.
        synchronized (recordLock) {
            // Does nothing if playback isn't paused, leaving the queue as it is.
            if (!paused2) {
                return;
            }
            paused2 = false;
            Object[] chunk;
            byte[] pack;
            for (int i = 0; i < pendingChunks.size(); i++) {
                chunk = (Object[]) pendingChunks.get(i);
                pack = (byte[]) chunk[1];
                onPacket(header, pack);
            }
            pendingChunks.clear();
        }
    }

    /**
     * onProgress gets 100 once the whole task is done, onPartialProgress the running percent,
     * onStatus the segment percent with startOffset, and onPacket each header and chunk in play
     * order.
     */
    public abstract void onProgress(int percent);
    public abstract void onPartialProgress(int percent);
    public abstract void onStatus(int percent, long bytes);
    public abstract void onPacket(byte[] description, byte[] data);

    /**
     * 停止实时播放器.
     */
    public final void stopTimer() {
        // Unlike stopTask, this also clears the clock, so a later startTimer creates a fresh one.
        synchronized (recordLock) {
            if (clock != null) {
                clock.cancel();
            }
            clock = null;
        }
    }

    /**
     * 判断实时播放器是否存在.
     *
     * @return 播放器是否存在
     */
    public final boolean isTimerRunning() {
        synchronized (recordLock) {
            return clock != null;
        }
    }

    public final long getAccumulated() {
        // Truncates the float sum toward zero.
        return (long) accumulated;
    }

    @Override
    public final void onComplete() {
        // Ends segment reporting; processData makes no further onStatus calls until the next
        // onSizeKnown.
        pending = false;
    }

    /**
     * Called only for chunks whose CRC matched.
     */
    private void processData(int sequence, byte[] payload) {
        // Stamped before the header check, so chunks that arrive before any header still count as
        // data for the stall check.
        lastDataTime = System.currentTimeMillis();
        if (header == null) {
            return;
        }
        BlockRouter.getInstance().dispatch(config.getTaskId(), header, sequence, payload, nextIndex);
        bytesSent += payload.length;

        float currentRatio = BlockHasher.getEndPosition(payload);
        // For a chunk that directly follows the previous one, progress is the rise in end
        // position, e.g. 12.5 then 14.0 adds 1.5. A drop adds nothing, and the first chunk
        // (lastRatio 0) only sets the base. After a gap, the chunk's own length is added instead.
        if (sequence - lastChunk == 1) {
            if (lastRatio != 0) {
                float diff = currentRatio - lastRatio;
                if (diff > 0) {
                    accumulated = accumulated + diff;
                    ratioSum += (currentRatio - lastRatio);
                }
            }
            lastRatio = currentRatio;
            lastChunk = sequence;
        } else {
            float ratioDiff = BlockHasher.getLength(payload);
            accumulated = accumulated + ratioDiff;
            ratioSum += ratioDiff;
            lastRatio = currentRatio;
            lastChunk = sequence;
        }

        totalBytes += (long) payload.length;
        // 更新播放器时间
        synchronized (recordLock) {
            int currentIndex;
            // Listener must be a PlaybackTrack here, since the cast is unconditional.
            if (clock != null) {
                currentIndex = clock.currentIndex();
                if (lastIndex != currentIndex) {
                    ((PlaybackTrack) this.listener)
                            .setIndexes(new int[][]{{0, currentIndex}});
                    lastIndex = currentIndex;
                }
            }
        }

        synchronized (recordLock) {
            // While paused, the queue is summed from the newest entry back until it exceeds 10000,
            // and all entries older than that point are dropped. For example, lengths 3000, 4000,
            // 4000, 4000 pass 10000 at i=1, so only the first entry is removed before the new one
            // is added.
            if (paused2) {
                float sum = 0;
                int i, j;
                Object[] chunk;
                boolean removed = false;
                for (i = pendingChunks.size() - 1; i >= 0; i--) {
                    chunk = (Object[]) pendingChunks.get(i);
                    sum += (Float) chunk[0];
                    if (sum > 10000) {
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    for (j = 0; j < i; j++) {
                        pendingChunks.remove(0);
                    }
                }
                pendingChunks.add(new Object[]{Float.valueOf(BlockHasher.getLength(payload)), payload});
            } else {
                onPacket(header, payload);
            }
        }
        if (pending) {

            // Long math: ratioSum 250 with totalSize 1000 gives 25. At 100 or more it reports 100
            // once and clears pending and ratioSum.
            int percent = (int) ((ratioSum * 100L) / totalSize);

            if (percent >= 100) {
                pending = false;
                ratioSum = 0;
                percent = 100;
            }
            onStatus(percent , startOffset);
        }

        // 未完成情况下..
        if (!completed) {
            // accumulated is cut to long before dividing. Reaching 100 sets completed and calls
            // onProgress(100) once; below that, onPartialProgress gets the percent.
            int percent = (int) ((long) accumulated * 100 / (long) totalSize);
            if (percent >= 100) {
                completed = true;
                onProgress(100);
            } else {
                onPartialProgress(percent);
            }

        }

    }

    @Override
    public final void onPaused() {
        // Speed is reported even when the task is paused.
        onSpeed(calcSpeed(bytesSent));
        long currentTime = System.currentTimeMillis();
        if (paused) {
            return;
        }
        // A stall is an active source with no verified chunk for over 6 s. Only in state 0 does it
        // record the key if new, move to state 1, and ask all peers again.
        if (active && currentTime - lastDataTime > 1000 * 6) {
            if (state == 0) {
                if (currentKey != null) {
                    Object[] info = (Object[]) keyTimes.get(currentKey);
                    if (info == null) {
                        info = new Object[]{Integer.valueOf(1),
                                Long.valueOf(System.currentTimeMillis())};
                        keyTimes.put(currentKey, info);
                    }
                }
                state = 1;
                requestUnknownFiles();
            }
        }
    }

    @Override
    public final void onSizeKnown(long totalSize) {
        // Starts a new segment: pending is turned on, ratioSum is reset, and the size is saved as
        // startOffset for onStatus.
        pending = true;
        startOffset = totalSize;
        ratioSum = 0;
        if (currentKey == null) {
            return;
        }
        // The first segment under a key only records it; if the key is already stored with a count
        // above 0, the segment end moves to state 1 and asks for sources again.
        Object[] info = (Object[]) keyTimes.get(currentKey);
        if (info == null) {
            info = new Object[]{Integer.valueOf(1),
                    Long.valueOf(System.currentTimeMillis())};
            keyTimes.put(currentKey, info);
            return;
        }
        int times = ((Integer) info[0]).intValue();
        if (times > 0) {
            state = 1;
            requestUnknownFiles();
        }
    }

    /**
     * 请求任务表中尚没有的来源.
     */
    private void requestUnknownFiles() {
        // First re-asks every known worker. It then collects source items with no worker yet, logs
        // each with its node info, and passes them to listener.registerNames; nothing is
        // registered when all items are known.
        Object key;
        TaskQueueWorker worker;
        for (Enumeration e = tasks.keys(); e.hasMoreElements(); ) {
            key = e.nextElement();
            worker = (TaskQueueWorker) tasks.get(key);
            worker.requestProcess();
        }

        String[] keys = listener.getSource().getItemsArray();
        Vector unknowns = new Vector();
        for (int i = 0; i < keys.length; i++) {
            if (!tasks.containsKey(keys[i])) {
                unknowns.add(keys[i]);
            }
        }
        String[] results = new String[unknowns.size()];
        unknowns.copyInto(results);

        if (results.length > 0) {
            // 输出节点信息
            for (int i = 0; i < results.length; i++) {
                PeerInfo temp = context.getSessionManager().getSettings()
                        .findNode(results[i]);
                // Text logged when the node isn't found in the settings.
                String disk = "没有点信息";
                if (temp != null) {
                    disk = temp.toString();
                }
                ServerConfig.logError("I: " + i + "  " + disk
                        + results[i]);

            }
            listener.registerNames(results);
        }
    }

    protected final void reportName(String name){
        listener.report(name);
    }

}
