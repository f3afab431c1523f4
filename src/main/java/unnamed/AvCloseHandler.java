package unnamed;

/**
 * 音视频链接关闭请求包处理策略
 */
public final class AvCloseHandler extends PlayerListener {

    private SessionControl session;
    private static AvCloseHandler instance = null;

    private AvCloseHandler(SessionControl session) {
        this.session = session;
    }

    /**
     * Only the first call creates the instance; the session passed in later calls is ignored.
     */
    public static AvCloseHandler getInstance(SessionControl session) {
        if (instance == null) {
            instance = new AvCloseHandler(session);
        }

        return instance;
    }

    @Override
    public final void onEventStrings(String source, String reason,
                                     String content) {
        // Registers the session manager for this session, then hands the event to it.
        registerListener(session, LoginController.getInstance(session));
        LoginController.getInstance(session).onEventStrings(source, reason,
                content);

    }

    @Override
    public final void onNamedEvent(String message) {
        session.report(STATE_ERROR, "未登录");
    }

    @Override
    public final void onEventObject(int type, Object object) {
        // Only event type 7 is handled; all other types are ignored.
        if (type == 7) {
            Packet avclose = (Packet) object;

            SipInviteMessage source = (SipInviteMessage) avclose.
                               createPart('\u7006');

            PeerInfo destination = session.getSettings().getSessionManager().
                                   getPeer();
            // The call id comes from the invite part's getDomain value.
            String callId = source.getDomain();

            char sequence = PlayerListener.charTagC;

            String fromDomain = session.getSettings().getSessionManager().
                                getHandlerName();

            try {
                Packet closeRequest = StunMessageFactory.newAvCloseMessage(
                        destination, callId, sequence, fromDomain,
                        avclose.getName());
                // The incoming tag is copied only when the received packet is valid.
                if (avclose.isValid()) {
                    closeRequest.setTag(avclose.getTag());
                }
                // Stored under the incoming packet's name, the same name given to the new message.
                session.register(avclose.getName(), closeRequest);
            }
            catch (ProtocolException ex) {}
        }
        else {
            return;
        }
    }

    @Override
    public final String toString() {
        return "AvClose";
    }
}
