package unnamed;

/**
 * Dialing state of the video phone. The number dialed is "user@peerId" (the user the callee's
 * phone is logged in as, and its peer), or a peer id alone when both are the same. The session
 * to the peer is opened first; once it is up (or the wait has run out) the invite goes out, and
 * the answers of the callee (call answer messages) decide the next state:
 * charTagG ringing, charTagF answered, charTagB refused, charTagC not logged in, charTagD busy,
 * charTagE no answer. The caller cancels with charTagH and confirms an answer with charTagI.
 */
public final class Invite extends PlayerListener {
    static int connectTimeout = 10 * 1000;
    static int answerTimeout = 30 * 1000;
    private SessionControl context;
    private String peerId;
    private String callee;
    private TimeoutWatcher watcher;
    private static Invite instance;

    private Invite(SessionControl context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used.
     */
    public static Invite getInstance(SessionControl context) {
        if (instance == null) {
            instance = new Invite(context);
        }
        return instance;
    }

    @Override
    public final void onNamedEvent(String name) {
        int at = name.indexOf('@');
        callee = at < 0 ? name : name.substring(0, at);
        peerId = at < 0 ? name : name.substring(at + 1);
        onEventString(STATE_OPENING, "正在呼叫 " + callee);
        if (context.getSettings().getSessionManager().lookup(1, peerId) != null) {
            onStart();
            return;
        }
        watcher = createPacket(new byte[] {0}, connectTimeout, 0);
        watcher.start();
        context.log(peerId);
    }

    /** The session to the callee is up, or the wait for it is over: the invite goes out. */
    @Override
    public final void onStart() {
        SessionManager hub = context.getSettings().getSessionManager();
        BindingSipInviteMessage invite = new BindingSipInviteMessage();
        try {
            invite.addAttribute(new SipInviteMessage(hub.getPeer(), LoginController.getInstance(context).getPassword(), callee));
            StunMessageFactory.appendStrings(hub.getHandlerName(), peerId, invite);
            invite.setKey(HashKey.getInstance().getKey());
        } catch (ConnectionException ex) {
            return;
        }
        watcher = createPacket(new byte[] {1}, answerTimeout, 0);
        watcher.start();
        context.register(peerId, invite);
    }

    @Override
    public final void onFlag(String id, boolean up) {
        if (up && id.equals(peerId) && watcher != null) {
            watcher.shutdown();
        }
    }

    @Override
    public final void onEventObject(int type, Object value) {
        Packet packet = (Packet) value;
        if (type == 7) {
            // Already dialing: the other caller is told the phone is busy.
            send(packet.getName(), charTagD, packet);
            return;
        }
        if (type != 8 || !peerId.equals(packet.getName())) {
            return;
        }
        char sequence = ((SipAckAttribute) packet.createPart('\u7007')).getSequence();
        if (sequence == charTagG) {
            onEventString(STATE_PLAYING, "对方正在响铃");
        } else if (sequence == charTagF) {
            stopWatcher();
            send(peerId, charTagI, packet);
            registerListener(context, MediaHandler.getInstance(context));
            MediaHandler.getInstance(context).setCallInfo(peerId, packet.getTag());
            context.report(STATE_RENDERING, "对方已接听");
        } else if (sequence == charTagB || sequence == charTagC || sequence == charTagD || sequence == charTagE) {
            stopWatcher();
            registerListener(context, PhoneWaitHandler.getInstance(context));
            context.report(STATE_FINISHED, sequence == charTagB ? "对方拒绝接听" : sequence == charTagC ? "对方未登录"
                    : sequence == charTagD ? "对方正忙" : "对方无应答");
        }
    }

    /** The caller hangs up before the call is answered. */
    @Override
    public final void onReset() {
        stopWatcher();
        send(peerId, charTagH, null);
        registerListener(context, PhoneWaitHandler.getInstance(context));
        context.report(STATE_CLOSED, "已取消呼叫");
    }

    @Override
    public final void onError(String id) {
        if (id.equals(peerId)) {
            stopWatcher();
            registerListener(context, PhoneWaitHandler.getInstance(context));
            context.report(STATE_DECODING, "通话方关闭连接!");
        }
    }

    /** A wait ran out: no session to the callee, or no answer from it. */
    @Override
    public final void onEventString(int state, String message) {
        context.report(state, message);
        if (state == STATE_BUFFERING) {
            send(peerId, charTagH, null);
            registerListener(context, PhoneWaitHandler.getInstance(context));
        }
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    private void stopWatcher() {
        if (watcher != null) {
            // Stopped, the answer watcher reports nothing.
            watcher.payload = new byte[] {1};
            watcher.shutdown();
        }
    }

    private void send(String to, char sequence, Packet request) {
        SessionManager hub = context.getSettings().getSessionManager();
        try {
            Packet message = StunMessageFactory.newAvCloseMessage(hub.getPeer(), LoginController.getInstance(context).getPassword(),
                    sequence, hub.getHandlerName(), to);
            if (request != null && request.isValid()) {
                message.setTag(request.getTag());
            }
            context.register(to, message);
        } catch (ProtocolException ex) {
        }
    }

    @Override
    public final String toString() {
        return "Invite";
    }
}
