package unnamed;

/**
 * The call has been answered here and waits for the caller to confirm (charTagI); then the call
 * is up. A caller that does not confirm in time, or cancels (charTagH), ends it.
 */
public final class RingWaitHandler extends PlayerListener {
    static int confirmTimeout = 10 * 1000;
    private SessionControl context;
    private String peerId;
    private String callId;
    String payload;
    private TimeoutWatcher watcher;
    private static RingWaitHandler instance;

    private RingWaitHandler(SessionControl context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used.
     */
    public static RingWaitHandler getInstance(SessionControl context) {
        if (instance == null) {
            instance = new RingWaitHandler(context);
        }
        return instance;
    }

    /** The caller's peer and its call id; the wait for the confirmation starts. */
    final void setCallInfo(String peerId, String callId) {
        this.peerId = peerId;
        this.callId = callId;
        if (watcher != null) {
            watcher.shutdown();
        }
        watcher = createPacket(new byte[] {1}, confirmTimeout, 0);
        watcher.start();
    }

    @Override
    public final void onEventObject(int type, Object value) {
        Packet packet = (Packet) value;
        if (type != 8 || !packet.getName().equals(peerId)) {
            return;
        }
        char sequence = ((SipAckAttribute) packet.createPart('\u7007')).getSequence();
        if (sequence == charTagI) {
            watcher.shutdown();
            registerListener(context, MediaHandler.getInstance(context));
            MediaHandler.getInstance(context).setCallInfo(peerId, payload);
            context.report(STATE_RENDERING, "通话中");
        } else if (sequence == charTagH) {
            watcher.shutdown();
            registerListener(context, PhoneWaitHandler.getInstance(context));
            context.report(STATE_FINISHED, "主叫方取消呼叫！");
        }
    }

    /** The wait for the confirmation ran out. */
    @Override
    public final void onEventString(int state, String message) {
        if (this == context.getSnapshot()) {
            registerListener(context, PhoneWaitHandler.getInstance(context));
            context.report(state, message);
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final String toString() {
        return "RingWait";
    }
}
