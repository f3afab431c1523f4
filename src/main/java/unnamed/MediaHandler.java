package unnamed;

/**
 * In-call state of the video phone: the call stays up until one side hangs up (charTagJ) or the
 * session to the other peer goes away. Other callers are told the phone is busy.
 */
public final class MediaHandler extends PlayerListener {
    private SessionControl context;
    private String peerId;
    String payload;
    private static MediaHandler instance;

    private MediaHandler(SessionControl context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used.
     */
    public static MediaHandler getInstance(SessionControl context) {
        if (instance == null) {
            instance = new MediaHandler(context);
        }
        return instance;
    }

    /** The peer of the call and the relay peer its messages go through (null when direct). */
    final void setCallInfo(String peerId, String payload) {
        this.peerId = peerId;
        this.payload = payload;
    }

    final String getPeerId() {
        return peerId;
    }

    /** The local side hangs up. */
    @Override
    public final void onReset() {
        send(peerId, charTagJ, payload);
        registerListener(context, PhoneWaitHandler.getInstance(context));
        context.report(STATE_CLOSED, "通话结束");
    }

    @Override
    public final void onEventObject(int type, Object value) {
        Packet packet = (Packet) value;
        if (type == 7) {
            send(packet.getName(), charTagD, packet.isValid() ? packet.getTag() : null);
        } else if (type == 8 && packet.getName().equals(peerId)
                && ((SipAckAttribute) packet.createPart('\u7007')).getSequence() == charTagJ) {
            registerListener(context, PhoneWaitHandler.getInstance(context));
            context.report(STATE_FINISHED, "对方已挂断");
        }
    }

    @Override
    public final void onError(String id) {
        if (id.equals(peerId)) {
            registerListener(context, PhoneWaitHandler.getInstance(context));
            context.report(STATE_DECODING, "通话方关闭连接!");
        }
    }

    @Override
    public final void onNamedEvent(String name) {
        context.report(STATE_PLAYING, "请挂断后，再拨号!");
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    private void send(String to, char sequence, String tag) {
        SessionManager hub = context.getSettings().getSessionManager();
        try {
            Packet message = StunMessageFactory.newAvCloseMessage(hub.getPeer(), LoginController.getInstance(context).getPassword(),
                    sequence, hub.getHandlerName(), to);
            if (tag != null) {
                message.setTag(tag);
            }
            context.register(to, message);
        } catch (ProtocolException ex) {
        }
    }

    @Override
    public final String toString() {
        return "Media";
    }
}
