/*
 * Handles the ringing phase of an incoming call through one shared instance. startRinging records
 * the caller, starts an AlertThread and sends a tag-G message to the caller through the agent. A
 * local hangup (onReset) sends tag B, an answer (onClose) sends tag F and a no-answer
 * (sendNoAnswer) sends tag E, each to the same peer. After an answer, control passes to
 * RingWaitHandler together with the call id and payload. After a hangup, a cancel or a remote
 * close, control passes to PhoneWaitHandler. Each outgoing message is built by StunMessageFactory
 * from the local peer, the login password and the local handler name.
 */
package unnamed;

public final class RingController
extends PlayerListener {
    /**
     * ended is set when the local side answers or hangs up, and remoteHungUp when the caller
     * closes or cancels; startRinging clears both for each new ring.
     */
    boolean ended = false;
    boolean remoteHungUp = false;
    PeerInfo target;
    PacketDispatcher account;
    private String callId;
    private AlertThread ringThread;
    String payload = null;
    SessionControl agent;
    private static RingController instance;

    public static RingController getInstance(SessionControl agent) {
        // The agent is used only on the first call; later calls return the existing instance even
        // if a different agent is passed.
        if (instance == null) {
            instance = new RingController(agent);
        }
        return instance;
    }

    private RingController(SessionControl agent) {
        this.agent = agent;
        this.account = agent.getSettings();
    }

    protected final void startRinging(Packet msg, PeerInfo friend, String sendAlertTagId) {
        PeerInfo localPeer;
        Packet request;
        // A new ring that arrives while the alert thread is still alive is ignored, so the first
        // caller's state is kept.
        if (this.ringThread != null && this.ringThread.isAlive()) {
            System.err.println(" 已经在响声了");
            return;
        }
        System.err.println(" 开始在ring状态中响玲");
        // A previous thread that has already finished is still told to stop waiting before it is
        // replaced.
        if (this.ringThread != null) {
            this.ringThread.stopWaiting();
        }
        this.target = friend;
        this.callId = sendAlertTagId;
        this.ended = false;
        this.remoteHungUp = false;
        this.ringThread = new AlertThread(this);
        // The incoming message's tag is kept as payload. It is copied onto every later message to
        // this caller: the ring, hangup, answer and no-answer messages.
        this.payload = msg.getTag();
        localPeer = this.account.getSessionManager().getPeer();
        String password = LoginController.getInstance(this.agent).getPassword();
        char tag = charTagG;
        String localId = this.account.getSessionManager().getHandlerName();
        try {
            request = StunMessageFactory.createMessage(localPeer, password, tag, localId, this.target.getPeerId());
            if (this.payload != null) {
                request.setTag(this.payload);
            }
            this.agent.register(this.target.getPeerId(), request);
        }
        catch (ProtocolException e) {
            // empty catch block
        }
        this.ringThread.start();
        this.onEventString(PlayerListener.STATE_PLAYING, "正在响铃！");
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    public final String toString() {
        return "Ring";
    }

    @Override
    public final void onReset() {
        Packet request;
        // Local hangup while ringing: stop the alert, send tag B to the caller, then hand over to
        // PhoneWaitHandler.
        System.err.println(" 在响铃时挂断 ");
        this.ended = true;
        if (this.ringThread != null) {
            this.ringThread.stopWaiting();
        }
        PeerInfo localPeer = this.account.getSessionManager().getPeer();
        String password = LoginController.getInstance(this.agent).getPassword();
        char tag = charTagB;
        String localId = this.account.getSessionManager().getHandlerName();
        System.err.println(" 发送挂断消息给用户");
        try {
            request = StunMessageFactory.createMessage(localPeer, password, tag, localId, this.target.getPeerId());
            if (this.payload != null) {
                request.setTag(this.payload);
            }
            this.agent.register(this.target.getPeerId(), request);
        }
        catch (ProtocolException e) {
            // empty catch block
        }
        this.registerListener(this.agent, PhoneWaitHandler.getInstance(this.agent));
    }

    @Override
    public final void onClose() {
        Packet request;
        // Local answer: after tag F is sent, RingWaitHandler takes over and receives the peer id,
        // call id and payload it needs to continue the call.
        System.err.println(" 发送接听了");
        this.ended = true;
        if (this.ringThread != null) {
            this.ringThread.stopWaiting();
        }
        PeerInfo localPeer = this.account.getSessionManager().getPeer();
        String password = LoginController.getInstance(this.agent).getPassword();
        char tag = charTagF;
        String localId = this.account.getSessionManager().getHandlerName();
        try {
            request = StunMessageFactory.createMessage(localPeer, password, tag, localId, this.target.getPeerId());
            if (this.payload != null) {
                request.setTag(this.payload);
            }
            this.agent.register(this.target.getPeerId(), request);
        }
        catch (ProtocolException e) {
            // empty catch block
        }
        this.registerListener(this.agent, RingWaitHandler.getInstance(this.agent));
        RingWaitHandler.getInstance(this.agent).setCallInfo(this.target.getPeerId(), this.callId);
        RingWaitHandler.getInstance(this.agent).payload = this.payload;
    }

    @Override
    public final void onError(String peerId) {
        // Only a close from the peer that is ringing counts; closes from other peers are ignored,
        // and nothing happens before the first ring.
        if (this.target != null && this.target.getPeerId().equals(peerId)) {
            this.remoteHungUp = true;
            if (this.ringThread != null) {
                this.ringThread.stopWaiting();
            }
            System.err.println(" 主叫方持断了");
            this.registerListener(this.agent, PhoneWaitHandler.getInstance(this.agent));
            this.agent.report(PlayerListener.STATE_DECODING, "通话方关闭连接!");
        }
    }

    @Override
    public final void onEventObject(int eventId, Object param) {
        // Event 7 is answered directly with a tag-D message to the packet's sender. The reply
        // carries the packet's own tag when isValid is true. The ring state does not change.
        if (eventId == 7) {
            Packet requestPacket = (Packet)param;
            String password = LoginController.getInstance(this.agent).getPassword();
            PeerInfo localPeer = this.account.getSessionManager().getPeer();
            char tag = charTagD;
            String localId = this.account.getSessionManager().getHandlerName();
            try {
                Packet response = StunMessageFactory.createMessage(localPeer, password, tag, localId, requestPacket.getName());
                if (requestPacket.isValid()) {
                    response.setTag(requestPacket.getTag());
                }
                this.agent.register(requestPacket.getName(), response);
            } catch (ProtocolException e) {}
        } else if (eventId == 8) {
            Packet requestPacket = (Packet)param;
            // Event 8 counts as a caller cancel only when the attribute it yields has sequence
            // charTagH. If createPart returns another type, the cast throws.
            SipAckAttribute sipAttr = (SipAckAttribute)requestPacket.createPart('\u7007');
            if (sipAttr.getSequence() == charTagH) {
                this.onEventString(PlayerListener.STATE_FINISHED, "主叫方取消呼叫！");
            }
        }
    }

    @Override
    public final void onNamedEvent(String name) {
        // Any named event during ringing is refused with a report telling the user to hang up
        // before dialing again.
        this.onEventString(PlayerListener.STATE_PLAYING, "请挂断后，再拨号!");
    }

    @Override
    public final void onEventString(int stateType, String message) {
        // The state is always reported to the agent first. Only STATE_FINISHED also ends the ring
        // and returns control to PhoneWaitHandler.
        this.agent.report(stateType, message);
        if (stateType == PlayerListener.STATE_FINISHED) {
            this.remoteHungUp = true;
            if (this.ringThread != null) {
                this.ringThread.stopWaiting();
            }
            System.err.println(" 主叫方持断了");
            this.registerListener(this.agent, PhoneWaitHandler.getInstance(this.agent));
        }
    }

    // Tells the caller that nobody answered the ring.
    final void sendNoAnswer() {
        Packet request;
        // Unlike onReset and onClose, this neither sets ended, stops the alert thread nor changes
        // the handler; it only sends tag E with the payload.
        PeerInfo localPeer = this.account.getSessionManager().getPeer();
        String password = LoginController.getInstance(this.agent).getPassword();
        char tag = charTagE;
        String localId = this.account.getSessionManager().getHandlerName();
        try {
            System.err.println(" 发送无应答的情况给用户 ");
            request = StunMessageFactory.createMessage(localPeer, password, tag, localId, this.target.getPeerId());
            if (this.payload != null) {
                request.setTag(this.payload);
            }
            this.agent.register(this.target.getPeerId(), request);
        }
        catch (ProtocolException e) {
            // empty catch block
        }
    }
}
