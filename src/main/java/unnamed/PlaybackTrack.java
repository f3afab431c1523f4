/*
 * Track player whose playback controls delegate to the current session, used as a
 * RecordingSession; while session is null each control does nothing and the queries return 0 or
 * false. open must run before the controls have any effect: it builds a new
 * TransferProgressAdapter that becomes both writer and session, gives it the code as token,
 * prepares, begins the session and registers the names of the source items. release and flush do
 * nothing.
 */
package unnamed;

/**
 * 通过计时会话实现的播放音轨
 */
public final class PlaybackTrack extends TrackPlayer {
    
    /**   
     * 调用父类构造方法，然后设置描述对象的代码
     *
     *  @param job
     *  @param context
     *  @param manager
     *  @param id
     */
    public PlaybackTrack(ItemSet job, PacketDispatcher context, Host manager, int id) {
        super(context, job, manager, id);            

        // The descriptor gets a fixed code string once the base constructor has set up the track.
        getDescriptor().setCode("166C3AC8773A479AB669E4081BE6FE10EDC33A43E94A4D69B966F339E710D81C03");
    }
    
    /**  调整播放Track的长度 */
    @Override
    public final void setDuration(long dur) { 
        if (session != null) { 
            ((RecordingSession)session).startTimer(dur);
        }        
    } 
    
    /** 获取播放Track的位置 */
    @Override
    public final long getPosition() {          
        if (session != null) { 
            // The position reported is the session's accumulated value.
            return ((RecordingSession)session).getAccumulated();
        }
        
        return 0; 
    }

    /**  设置播放Track的位置 */
    @Override
    public final void setPosition(long dur) { 
        if (session != null) { 
            ((RecordingSession)session).adjustDuration(dur);
        }        
    }
    

    /**
     * 是否正在播放
     */
    @Override
    public final boolean isPlaying() {
        
        if (session != null) {
            return ((RecordingSession)session).isTimerRunning();
        }
        
        return false;
    }

    /**
     * 是否准备完毕
     */
    @Override
    public final boolean isReady() {
        
        if (session != null) {
            return ((RecordingSession)session).isPaused();
        }
        
        return false; 
    }

    @Override
    public final void release() {
        
    }
    
    @Override
    public final void flush() {
        
    }
    
    /**
     * 播放任务的开启方法
     */
    @Override
    public final void start() {
        if (session != null) {
        	((RecordingSession)session).pause();
        }
    }
    
    /**
     * 播放任务的停止方法
     */
    @Override
    public final void stop() {
        if (session != null) {
        	((RecordingSession)session).resume();
        }
    }
    
    /**
     * 播放任务的暂停方法
     */
    @Override
    public final void pause() {
        if (session != null) { 
        	((RecordingSession)session).stopTimer();
        }
    }

    /**  
     * 创建新的会话对象并启动
     */
    @Override
    public final int open() {
        
        if (session != null) {
            // Any earlier session is dropped, not stopped, before a new one is made.
            session = null; 
        }
        
        // One object serves as both writer and session.
        writer = session = new TransferProgressAdapter(this, context, this, job);
        
        // The token is the code in the platform's default charset, or null when no code is set.
        session.token = code == null ? null : code.getBytes();
        
        // Preparation happens before the session begins, and source names are registered only
        // after it has begun.
        prepare();
        
        session.begin();
        // the channel is asked for at its sources
        registerNames(source.getItemsArray());
        
        // Always returns 0.
        return 0;
    }
    
    /**
     * 本实现始终返回false
     */ 
    @Override
    protected final boolean isLive() {      
        return false;
    }
    
    
    /**
     * 设置选择范围
     */
    public final void setIndexes(int[][] ranges) {
        // The caller's array is kept as is, so later edits to it change the ranges used.
        this.ranges = ranges;
    }

}
