/*
 * Singleton controller that reacts to playback, download, payment and advert callbacks for one
 * media source at a time, coordinating a state machine, a pay gateway and a track player.
 * openMedia starts a session: it takes a new task id, resets state, then either loads a given
 * local file or builds a player over the source's items. Most later callbacks are dropped unless
 * their task id, session id or md5 match the current ones. Payment results pause or resume
 * playback through the countdown flag, and advert entries held in pendingTasks are played or shown
 * by setName and the static helpers. payLock, advLock, startLock and mainLock each guard separate
 * state.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放状态的回调处理，处理和音频视频播放相关的事件；
 * 包括文件播放状态、音量、下载时间等的处理
 */
public final class PlaybackController extends EmptyCallbacks {
    /**
     * The first id issued is 10001, and each nextTaskId raises it, so a response carrying an older
     * id no longer equals taskId and is ignored.
     */
    private static final AtomicInteger taskIdSeed = new AtomicInteger(10000);
    //自动生成任务ID，当下载文件时有多个请求操作发生时，保证及时取消与执行的操作相对应
    private static PlaybackController instance;
    PayGateway loader; //收费处理
    protected SnsUrl source;//当前处理的地址
    PlayerController stateMachine;
    Host host;
    private TrackPlayer player; // 用于控制媒体的播放
    /**
     * stopPlayback sets this to -1, so responses for the stopped task stop matching until
     * openMedia or setPaused takes a new id.
     */
    int taskId; // 当前有效的任务ID, 当一个新的任务启动时, taskId会增一
    /**
     * new String makes each lock a distinct object instead of an interned literal that other code
     * could also lock on.
     */
    String advLock = new String("advLock");
    int currentPosition = 0; // 视频的当前播放位置
    String payLock = new String("payLock");
    Object orderInfo;
    /**
     * A dirty countdown means playback is waiting on a payment: refreshState and checkState then
     * only report paused, and onPayComplete acts only while it is set.
     */
    TimedFlag countdown;
    boolean canPlay = true; //扣费状态状态标识
    TimeIndexedCache pendingTasks; //cache保存广告任务
    String baseUrl = null; //地址前缀
    private String startLock = new String("doStart");
    private String mainLock = new String("mainLock"); //加载视频文件之间需要的同步锁
    private byte[] keyData;
    private int startSecond = 0;
    private PacketDispatcher dispatcher;
    private boolean hasFile = false; //下载文件成功与否的标识
    private File mediaFile; // 直接打开的本地文件

    private PlaybackController(Host host) {
        this.host = host;
        dispatcher = host.getContext();
        loader = new PayGateway(host);
        stateMachine = new PlayerController(this);

        pendingTasks = new TimeIndexedCache();
        countdown = new TimedFlag();
        new TickThread(this).start();
    }

    /**
     * Not synchronized; the host passed on the first call is kept and later hosts are ignored.
     */
    public static PlaybackController getInstance(Host host) {
        if (instance == null)
            instance = new PlaybackController(host);
        return instance;
    }

    /**
     * Code 5 only reports the state; any other code first stops playback and hands the host back
     * to the wait-state handler. pause passes 3 and resume passes 5.
     */
    private void finishWith(int code) {
        if (code != 5) {
            stopPlayback();
            host.setPlayer(WaitStateHandler.getInstance(host));
        }
        host.onState(code);
    }

    private void playInPlayer(String event, int offset) {
        startSecond = offset;
        stateMachine.playLive(event, host.getSessionId(), taskId);
    }

    private void notifyHost(int hostState) {
        host.onStatus(hostState);
    }

    private void nextTaskId() {
        synchronized (startLock) {
            taskId = taskIdSeed.incrementAndGet();
        }
    }

    /**
     * Clears all per-session state: key, payment state under payLock, state machine, gateway,
     * player, and position and adverts under advLock. source and taskId are left as they are.
     */
    final void resetState() {
        keyData = null;

        synchronized (payLock) {
            orderInfo = null;
            countdown.setActive(false);
            countdown.setTimestamp(Long.MAX_VALUE);
            countdown.setDirty(false);
            canPlay = true;
        }

        stateMachine.sendInit();
        loader.reset();
        if (player != null) {
            player.release();
            player = null;
        }
        synchronized (advLock) {
            this.currentPosition = 0;
            pendingTasks.clear();

        }
        startSecond = 0;
    }

    //清除播放位置并返回等待状态
    @Override
    public final void clear() {
        synchronized (advLock) {
            this.currentPosition = 0;
        }
        host.onFinish();
        host.setPlayer(WaitStateHandler.getInstance(host));
    }

    /**
     * 计算播放窗口尺寸
     */
    protected final Rectangle getBounds(int actualWidth, int actualHeight) {
        return stateMachine.computeVideoRect(actualWidth, actualHeight);
    }


    //更新广告任务
    @Override
    public final void onTasksUpdated(final String keyName, ArrayList arrayList) {
        // Adverts are queued only while a source is open and the key maps to that source's md5.
        if (source == null) return;
        AdvFileManager.getInstance();
        SnsUrl url = source;
        if (AdvFileManager.isLocalUrl(keyName, url.getMd5())) {
            synchronized (advLock) {
                for (int i = 0; i < arrayList.size(); i++) {
                    pendingTasks.addEntry((AdvFileEntry)arrayList.get(i));
                }
            }
        }
    }

    @Override
    public final void onOrder(final int taskId, Object result) {
        ChargeItem item = (ChargeItem)result;
        int code = item.getStateCode();

        // Code 0 for the current task sends the order on with "0" and returns. Codes -1, 1, 2, 3,
        // 4, 5 and 6 have their own branches below, and a response for any other task falls
        // through every branch and does nothing.
        if (code == 0 && taskId == this.taskId) {
            synchronized (payLock) {
                countdown.setTimestamp(Long.MIN_VALUE);
            }
            loader.send(item, String.valueOf(0));
            return;
        }

        // -1 clears the dirty flag, so a pending payment wait ends without resuming playback here.
        if (code == -1 && taskId == this.taskId) {
            synchronized (payLock) {
                countdown.setTimestamp(Long.MIN_VALUE);
                countdown.setDirty(false);
            }
        } else if ((code == 2 || code == 3 || code == 4 || code == 6) && taskId == this.taskId) {
            host.onState(code);
        } else if (code == 5 && taskId == this.taskId) {
            // 清除登录凭证后重新请求
            AccountInfo.getInstance().setToken(null);
            loader.handleEvent(item, source, taskId, baseUrl);
            return;
        } else if (code == 1 && taskId == this.taskId) {
            String userId = AccountInfo.getInstance().getUserId();
            int status = ViewConfig.getInstance().getStatus(source.getMd5(), userId);
            if (status != ViewConfig.MISSING_GROUP) {
                // The selection page address is the item name followed by the fixed path, e.g. id
                // 7 and task 10001 give ...selectCharge.seam?freeId=7&taskId=10001&stateId=1.
                String url = item.getName() + "kutv/selectCharge.seam?freeId=" + item.getId() + "&taskId=" + taskId + "&stateId=1";
                host.onNotify(url);
            } else {
                host.onStatistic(item.getId(), code, taskId);
                loader.confirm(item, source);
            }
            // Whichever branch ran, playback pauses and the dirty flag marks the wait for payment,
            // which onPayComplete later clears.
            stateMachine.pause();
            // 等待扣费时暂停计时
            synchronized (payLock) {
                countdown.setTimestamp(Long.MIN_VALUE);
                countdown.setDirty(true);
            }
        }
    }

   //文件解析完成
    @Override
    public final void onDownloaded(final File file, int downloadSessionId, byte[] key, final String md5, final int startSecond, final int taskId,
                                   final boolean silent, Object result) {
        // Results from an older session, another source or an older task are dropped.
        if (host.getSessionId() != downloadSessionId || source == null ||
                !source.getMd5().equals(md5) || this.taskId != taskId) {
            return;
        }

        // A null key means decryption cannot go on: unless silent, finishWith(2) stops playback
        // and reports state 2, then the controller resets and reports 0.
        if (key == null) {
            if (!silent) finishWith(2);
            this.resetState();
            notifyHost(0);
            return;
        }

        applyKey(key);
        this.startSecond = startSecond;
        synchronized (payLock) {
            orderInfo = result;
        }
        // mainLock pairs with onDownloadDone, so hasFile is read in step with its update.
        synchronized (mainLock) {
            stateMachine.play(file.getAbsolutePath(), host.getSessionId(), key, hasFile, this.taskId);
        }

    }

        //加载视频文件并取得key，以待发送给后台传输组件
        private void loadFile(final File file, final int startSecond) {
        // The request returns an ok flag, a key and order info. null means nothing to do, and the
        // key and order info are kept even when the flag is false, but playback starts only when
        // it is true.
        Object[] array = loader.request(file.getAbsolutePath(), source, startSecond, host.getSessionId(), taskId);
        if (array == null) return;
        Boolean result = ((Boolean)array[0]);
        keyData = ((byte[])array[1]);
        synchronized (payLock) {
            orderInfo = array[2];
        }
        if (!result.booleanValue()) return;

        applyKey(keyData);
        this.startSecond = startSecond;

        synchronized (mainLock) {
            stateMachine.play(file.getAbsolutePath(), host.getSessionId(), keyData, hasFile, taskId);
        }
    }

            /**
             * Before openMedia builds a player, only keyData is updated.
             */
            private void applyKey(byte[] key) {
                if (player != null) {
                    player.setKey(key);
                }
                keyData = key;
            }

    @Override
    public final void onPayComplete(String name, String key, int code, int rspTaskId) {
        // 用户在支付框中点击取消,之后恢复播放
        boolean flag = true;
        // flag stays true, causing an early return, unless the response is for the current task
        // and a payment wait is pending.
        if (taskId == rspTaskId && countdown.isDirty()) {
            flag = false;
        }
        ServerConfig.logError((Object) ("已完成扣费准备，继续播放：并弹出确认对话框.... id:" + name + " key: " + key + " type: " + code + " taskId: " + rspTaskId + "  " + taskId + "  " + countdown.isDirty() + " 是否返回: " + flag));
        if (flag) {
            return;
        }
        // Code 2 checks the view record: if unwatched, the pay flow is restarted and the method
        // returns. Other codes rebuild a ChargeItem from name and key, with price and name taken
        // from orderInfo, which must then be a ChargeItem.
        if (code == 2) {
            //去config中检查是否有购买过该集
            boolean watched = ViewConfig.getInstance().contains(source.getMd5(), AccountInfo.getInstance().getUserId());
            ServerConfig.logError((Object) ("时否找到看过的电影 " + watched + " 用户id: " + AccountInfo.getInstance().getUserId()));
            if (!watched) {
                loader.handleEvent(orderInfo, source, taskId, baseUrl);
                return;
            }else{
                host.onStart();
            }
        } else {
            // 调用支付函数重新开始
            ChargeItem item = new ChargeItem();
            item.setId(name);
            item.setKey(key);
            item.setPrice(((ChargeItem)orderInfo).getPrice());
            item.setName(((ChargeItem)orderInfo).getName());
            loader.send(item, String.valueOf(code));
        }
        // On the paths that reach here the view is recorded, the wait is cleared, and playback
        // resumes if this controller is still the active player.
        ViewConfig.getInstance().recordView(source.getMd5(), AccountInfo.getInstance().getUserId()); //已完成扣费，标记为已看
        synchronized (payLock) {
            countdown.setDirty(false);
        }
        if (host.getPlayer() == this) {
            refreshState();
        }
    }

    @Override
    public final void onFileList(String listName, String[] list) {
        // An item list is accepted only when the source has a link, its current list is non-null
        // but empty, and listName equals the link ignoring case.
        synchronized (startLock) {
            if (source != null) {
                String titlelX = source.getLink();
                if (titlelX == null) {

                    return;
                }

                String[] fl = source.getAddItems();
                if (fl != null) {
                    // A non-empty list was already resolved, so a later list is ignored.
                    if (fl.length != 0)

                        return;

                    if (listName.toLowerCase().equals(titlelX.toLowerCase())) {
                        source.setAddItems(list);
                        if (player != null) {

                            player.setFileList(list);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onKeyReceived(byte[] key, String buffer, byte[] systemType) {
        if (source == null || !source.getMd5().equals(buffer))
            return;
        // The first data of a live channel starts the live player.
        int state = stateMachine.getState();
        // For a live-track player that is idle or stopped, the first key moves the state to
        // loading and starts playback from offset 0 before the key is forwarded.
        if (player instanceof PlaybackTrack && (state == PlayerController.STATE_IDLE || state == PlayerController.STATE_STOPPED)) {
            stateMachine.setState(PlayerController.STATE_LOADING);
            startPlayback(player.getUrl(), 0);
        }
        //向传送组件发送解码key
        stateMachine.sendData(key, systemType);
    }

    @Override
    public final void startPlayback(final String event, int offset) {
        // While another handler is active, the state is only marked loading; refreshState later
        // restarts from that state.
        if (host.getPlayer() != this) {
            stateMachine.setState(PlayerController.STATE_LOADING);
            return;
        }
        // Live-track players play the event through playLive; otherwise the event is treated as a
        // local file path.
        if (player != null && player instanceof PlaybackTrack) {
            playInPlayer(event, offset);
        } else {
            loadFile(new File(event), offset);
        }
    }


    @Override
    public final SnsUrl getSource() {
        return source;
    }

    @Override
    public final void stopPlayback() {
        synchronized (startLock) {
            // The task id is invalidated before teardown, so callbacks arriving during it no
            // longer match.
            taskId = -1;
        }
        PlaybackHandler.getInstance(host).stopPlayback();
        resetState();
        host.setPlayer(WaitStateHandler.getInstance(host));
        notifyHost(0);

    }

    @Override
    public final void refreshState() {
        // Idle means playback ended, so nothing resumes. A pending payment only reports paused.
        // Loading reloads or replays at offset 100, paused resumes the track and the state
        // machine, and seeking resumes the state machine.
        if (stateMachine.getState() == PlayerController.STATE_IDLE) {
            return; //播放已停止，不需要再恢复
        }

        if (countdown.isDirty()) {
            notifyHost(PlayerController.STATE_PAUSED);
            return;
        }

        int mState = stateMachine.getState();
        if (mState == PlayerController.STATE_LOADING) {
            if (!(this.player instanceof PlaybackTrack)) {
                // The player's file is preferred, falling back to the local file given to
                // openMedia.
                File f = player != null ? player.getFile() : mediaFile;
                if (f != null) loadFile(f, 100);
            } else {
                playInPlayer(player.getUrl(), 100);
            }
        } else if (mState == PlayerController.STATE_PAUSED) {
            if (this.player != null)
                this.player.resumeTrack();

            // 重新开始播放
            if (stateMachine.resume()) {
                notifyHost(PlayerController.STATE_PLAYING);
            }
        } else if (mState == PlayerController.STATE_SEEKING) {
            if (stateMachine.resume()) {
                notifyHost(PlayerController.STATE_PLAYING);
            }
        }
    }

    @Override
    public final void seekTo(int offset) {
        // Timed sources seek only once the player is ready: it resets the position, restarts,
        // quits the state machine, then sets both start offset and player position to the target.
        if (source.getType() == SnsUrl.TYPE_TIMED) {
            if (player == null || !player.isReady()) {
                return;
            } else {
                player.setPosition(-1);
                player.start();
                stateMachine.quit();
                stateMachine.setStartOffset(offset);
                player.setPosition(offset);
                return;
            }
        } else {
            // For other sources, -1 ignores the seek and 0 seeks the state machine. Non-cue
            // sources give -1. Cue sources with no player or a finished download give 0; otherwise
            // the player's offset decides, where -2 reports state 4 and any value other than -2,
            // -1 or 0 does nothing.
            int mediaDuration;
            if (source.getType() != SnsUrl.TYPE_CUES) {
                mediaDuration = -1;
            } else if (player == null || hasFile) {
                mediaDuration = 0;
            } else {
                File localFile = player.getFile();
                if (localFile == null) {
                    mediaDuration = -1;
                } else {
                    int track = player.getOffset();
                    mediaDuration = track;
                }
            }
            if (mediaDuration == -2) {
                host.onState(4);
                return;
            }
            if (mediaDuration == -1) {
                return;
            } else if (mediaDuration == 0) {
                stateMachine.seek(offset);
            }
        }
    }

    //启动下载解密任务
    @Override
    public final void openMedia(final SnsUrl url, final File file, String keyText, int v, boolean b) {
        // baseUrl is keyText up to its last slash, e.g. "a/b/c.obh" gives "a/b".
        baseUrl = keyText != null ? keyText.substring(0, keyText.lastIndexOf("/")) : null;
        // A new task id comes before the reset, so responses to the previous session are already
        // stale.
        nextTaskId();
        resetState();

        PlaybackHandler.getInstance(host).stopPlayback();
        PlaybackHandler.getInstance(host).setVolumeAndMute(v, b);

        String[] s = url.getAddItems();
        // tag decides whether the session starts: a null or empty keyText stops it, a keyText
        // containing ".obh" lets it go on, and otherwise any item accepted by
        // ServerConfig.isAuthId stops it.
        boolean tag = true;
        if (keyText == null || keyText.length() == 0) {
            tag = false;
        }

        int pos = -1;
        String low = null;
        if (tag) {
            pos = keyText.indexOf(".obh");
            if (pos >= 0) {
                tag = true;
            } else {
                for (int i = 0; i < s.length; i++) {
                    if (ServerConfig.isAuthId(s[i])) {
                        tag = false;
                        break;
                    }
                }
            }
        }

        if (!tag) return;
        PolicyStore.getInstance().prepare(url);
        stateMachine.setVolumeAndMute(v, b);
        stateMachine.setStartOffset(0L);
        source = url;

        // hasFile is true from the start for a local file, and onDownloadDone sets it later for
        // downloads.
        hasFile = file != null;
        mediaFile = file;

        boolean localFile = false;
        // A local file is loaded directly at offset 100. Otherwise items are resolved from the
        // link when the list is empty, and a player is built over them.
        if (file != null) loadFile(file, 100);
        else {
            //开始从后台下载文件
            synchronized (startLock) {
                if ((s = source.getAddItems()) == null || s.length == 0) {
                    low = source.getLink();
                    if (low != null) {
                        s = PolicyStore.getInstance().resolveFiles(low);
                        if (s != null && s.length > 0)
                            source.setAddItems(s);
                    }
                }
                ItemSet playfileSet = new ItemSet(source.getItem(), source.getAddItems(), ItemSet.limit);

                // TRACK items get a live PlaybackTrack, played through playLive; all others get a
                // TrackPlayer.
                if (source.getItem().getType() == ItemType.TRACK)
                    player = new PlaybackTrack(playfileSet, dispatcher, host, source.getDuration());
                else
                    player = new TrackPlayer(dispatcher, playfileSet, host, source.getDuration());
                host.onReport(source.getDuration(), source.getName());
                // open() returning -1 ends the session through finishWith(1).
                localFile = player.open() == -1;
            }
        }
        if (localFile) {
            finishWith(1);
            return;
        }

        ReportSender.sendPlayFilm(source);
        // For non-timed sources, an advert entry is queued when adv.txt exists in the working
        // directory; otherwise the host reports the event.
        if (source.getType() != SnsUrl.TYPE_TIMED) {
            if (new File("adv.txt").exists()) { //广告
                AdvFileEntry entry = AdConfig.createAd();
                if (entry != null) {
                    pendingTasks.addEntry(entry);
                }
            } else {
                host.reportEvent(source.getMd5(), source.getDuration());
            }
        }
    }

    @Override
    public final void setPaused(boolean action) {
        // A new task id plus a reset makes every pending callback stale.
        nextTaskId();
        resetState();
        if (action) {
            PlaybackHandler.getInstance(host).setPaused(false);
        }
    }

    @Override
    public final void onDownloadDone()
    {
        // Taken under mainLock so the play calls in onDownloaded and loadFile read hasFile in step
        // with this write.
        synchronized (mainLock) {
            hasFile = true;
        }
        stateMachine.sendDownloadDone();
        return;
    }

    @Override
    public final void setVolume(int v) {
        stateMachine.setVolume(v);

        // The state machine always keeps the volume, but the handler gets it only while this
        // controller is the active player; setMuted follows the same rule.
        if (host.getPlayer() == this)
            PlaybackHandler.getInstance(host).setVolume(v);
    }

    @Override
    public final boolean cancel() {
        stopPlayback();
        return true;
    }

    @Override
    public final void checkState() {
        // 检查是否收费时间到了
        if (countdown.isDirty()) {
            // A pending payment keeps playback paused, so the toggle below is skipped.
            notifyHost(PlayerController.STATE_PAUSED);
            return;
        }

        // 正在播放中
        int mmState = stateMachine.getState();
        if (mmState == PlayerController.STATE_PLAYING) {
            // The new state is reported only when the state machine accepted the pause or resume.
            if (stateMachine.pause()) {
                notifyHost(PlayerController.STATE_PAUSED);
            }
            // 暂停
        } else if (mmState == PlayerController.STATE_PAUSED) {
            // 恢复播放
            if (stateMachine.resume()) {
                notifyHost(PlayerController.STATE_PLAYING);
            }
        }
    }

    @Override
    public final void setMuted(boolean act) {
        stateMachine.setMute(act);
        if (host.getPlayer() == this) {
            PlaybackHandler.getInstance(host).setMuted(act);
        }
    }

    @Override
    public final void setSubtitle(String s) {
        if (player != null) {
            player.setSubtitle(s);
        }
    }

    @Override
    public final void handleCode(int code) {
        // A match resets and reports 0 but, unlike stopPlayback, leaves the active player
        // unchanged.
        int activeTaskId = taskId;
        if (activeTaskId == code) {
            resetState();
            notifyHost(0);
        }
    }

    @Override
    public final void flush() {
        if (player == null) return;
        player.startTrack();
        notifyHost(PlayerController.STATE_PLAYING);
    }

    @Override
    public final void setPort(int action) {
        // The check and stopPlayback run under startLock, which stopPlayback takes again; Java
        // monitors are reentrant, so this does not block.
        synchronized (startLock) {
            if (taskId == action) {
                stopPlayback();
            }
        }
        return;
    }

    @Override
    public final void onTaskDone(int code, int rspTaskId) {
        if (taskId == rspTaskId) {
            stopPlayback();
        }
    }

    @Override
    public final void setTimeMillis(long timePosition) {
        // Progress is reported in milliseconds against duration times 1000, e.g. duration 90 gives
        // 90000.
        this.host.onProgress((int)timePosition, source.getDuration() * 1000);

        synchronized (advLock) {
            // The cast applies before the division, so currentPosition holds whole seconds: 65400
            // ms gives 65.
            currentPosition = (int)timePosition / 1000;
        }

        if (player != null) {
            player.setTimeMillis(timePosition);
        }
    }

    @Override
    public final void onLogout() {
        // Only a session with order info, meaning paid content, is ended on logout: state 7 is
        // reported and the controller resets.
        synchronized (payLock) {
            //如果正处于看收费电影中，退出观看
            if (orderInfo != null) {
                ServerConfig.logError((Object) ("用户被登出了，如果正在观看收费电影，退出观看: " + orderInfo));
                host.onState(7);
                this.resetState();
                return;
            }
        }
    }

    @Override
    public final void pause() {
        finishWith(3);
    }

    @Override
    public final void resume() {
        finishWith(5);
    }

    //开始录制
    @Override
    public final void onRecordBegin(String name, long time) {
        if (player != null && source.getMd5().equals(name)) {
            ServerConfig.logError((Object) ("开始录制, md5:" + name + " 录制时间: " + time + " 秒。 "));
            player.setDuration(time);
        }
    }

    @Override
    public final void setHost(String name) {
        host.onPeerMessage(name, startSecond, source.getName(), source.getMd5());
    }

    @Override
    public final void onMediaStop(String name) {
        // onPlaybackStopped runs first, so the start offset is read from the player before it is
        // closed.
        onPlaybackStopped(name);

        if (player != null && source.getMd5().equals(name)) {
            player.close();
        }
    }

    //停止播放
    @Override
    public final void onPlaybackStopped(String name) {
        if (player != null && source.getMd5().equals(name)) {
            ServerConfig.logError((Object) ("停止回放 md5:" + name + " 是否正在回放: " + player.isPlaying()));
            // If the player was playing, the state machine quits, the player stops, and its
            // position becomes the start offset for a later resume.
            player.setPosition(-1);
            // 恢复状态
            if (player.isPlaying()) {

                stateMachine.quit();

                player.stop();

                stateMachine.setStartOffset(player.getPosition());
            }
        }
    }

    @Override
    public final void onNotice(final String name, int index) {
        if (player == null) return;
        player.setAudioTrack(name, index);
    }

    @Override
    public final void setDelayMillis(long delayMS) {
        if (player == null) return;

        player.setDelayMillis(delayMS);
        host.onSessionTick(source.getName(), 0, delayMS);
    }

    //播放指定的广告
    @Override
    public final void setName(String id) {
        // 如果当前文件有本地广告出现，则需要暂停主播进程
        int advState;
        String advOpenUrl = null;
        String advId = null;
        // Only a remote entry, or a local entry whose file exists, is played. Remote adverts are
        // opened through the host. Local ones make PlaybackHandler the active player, pause and
        // hide a playing main video, and play the file under the current task id.
        AdvFileEntry entry = (AdvFileEntry)pendingTasks.entries.get(id);
        if (entry != null && (entry.getKind() == AdvFileEntry.TYPE_REMOTE || (entry.getFile() != null && entry.getFile().exists()))) {
            advState = entry.getKind();
            if (advState == AdvFileEntry.TYPE_REMOTE) {
                advOpenUrl = entry.getOpenUrl();
            } else if (advState == AdvFileEntry.TYPE_LOCAL) {
                advId = entry.getId();
            } else {
                return;
            }
        } else {
            return;
        }

        if (advState == AdvFileEntry.TYPE_REMOTE) {
            // 远程播放
            host.onMessage2(advOpenUrl);
            ReportSender.sendAdvInfo(source, id, Integer.toString(AdvFileEntry.SOURCE_CACHE));
            host.onRequest(AdvFileEntry.TYPE_REMOTE, id);
        } else if (advState == AdvFileEntry.TYPE_LOCAL) {
            host.setPlayer(PlaybackHandler.getInstance(host));
            if (stateMachine.getState() == PlayerController.STATE_PLAYING) {
                stateMachine.pauseAndHide();
            }

            ReportSender.sendAdvInfo(source, id, Integer.toString(AdvFileEntry.SOURCE_CACHE));
            PlaybackHandler.getInstance(host).onPairEvent(entry.getFile().getAbsolutePath(), AdvFileEntry.TYPE_LOCAL, advId, taskId);
            host.onRequest(AdvFileEntry.TYPE_LOCAL, id);
        }
    }

    // 清除扣费状态标识，总是返回false
    static boolean resetCanPlay(PlaybackController controller, boolean value) {
        controller.canPlay = false;
        return false;
    }

    // 暂停主播放并播放本地广告文件
    static void playAdvEntry(PlaybackController controller, AdvFileEntry entry) {
        // Nothing happens if the file is missing. A seeking main video is paused without being
        // hidden.
        if (entry.getFile() != null && entry.getFile().exists()) {
            if (controller.stateMachine.getState() == PlayerController.STATE_PLAYING) {
                controller.stateMachine.pauseAndHide();
            } else if (controller.stateMachine.getState() == PlayerController.STATE_SEEKING) {
                controller.stateMachine.pause();
            }
            controller.host.setPlayer(PlaybackHandler.getInstance(controller.host));
            PlaybackHandler.getInstance(controller.host).onPairEvent(entry.getFile().getAbsolutePath(), 0, entry.getId(), controller.taskId);
            controller.host.onRequest(0, entry.getId());
            ReportSender.sendAdvInfo(controller.source, entry.getId(), Integer.toString(0));
            return;
        }
    }

    // 在播放画面上显示广告，显示成功后打开广告链接
    static void showAdvEntry(PlaybackController controller, AdvFileEntry entry) {
        // The report and the click address go out only when the state machine actually showed the
        // advert.
        if (controller.stateMachine.showAdvert(entry.getId(), entry.getX(), entry.getY(), entry.getWidth(), entry.getHeight())) {
            String url = entry.getClickUrl();
            ReportSender.sendAdvInfo(controller.source, entry.getId(), Integer.toString(0));
            controller.host.onTip(url);
        }
    }

    static boolean needsChargeCheck(PlaybackController controller) {
        // True only with order info present, a nonzero position and canPlay still set;
        // resetCanPlay clears canPlay and resetState sets it again.
        if (controller.orderInfo != null && controller.currentPosition != 0) {
            return controller.canPlay;
        }
        return false;
    }

    // 已播放时间超过免费时长
    static boolean isFreeTimeOver(PlaybackController controller) {
        // chargeTime is compared with currentPosition in whole seconds: for example, 300 against
        // 301 gives true, and 300 against 300 gives false.
        if (controller.orderInfo != null && ((ChargeItem) controller.orderInfo).getChargeTime() < controller.currentPosition) {
            return true;
        }
        return false;
    }
}
