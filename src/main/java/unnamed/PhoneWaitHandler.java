/*
 * Routes session events while the phone waits: string events and text go to LoginController, and
 * named events go to Invite. For string and named events, registerListener is called with the
 * target before the event is forwarded, while onText forwards without it. Event 7 carries an
 * incoming invite, which is checked against the logged-in user before RingController takes it. A
 * single instance is kept for the whole process.
 */
package unnamed;

public final class PhoneWaitHandler extends PlayerListener {
    private SessionControl context;
    private static PhoneWaitHandler instance;

    private PhoneWaitHandler(SessionControl ctx) {
        context = ctx;
    }

    /**
     * Creates the instance on first call. Later calls ignore their ctx and return that first
     * instance.
     */
    public static PhoneWaitHandler getInstance(SessionControl ctx) {
        if (instance == null)
            instance = new PhoneWaitHandler(ctx);
        return instance;
    }

    @Override
    public void onEventStrings(String action, String param1, String param2) {
        registerListener(context, LoginController.getInstance(context));
        LoginController.getInstance(context).onEventStrings(action, param1, param2);
    }

    @Override
    public void onText(String txt) {
        LoginController.getInstance(context).onText(txt);
    }

    @Override
    public void onNamedEvent(String name) {
        registerListener(context, Invite.getInstance(context));
        Invite.getInstance(context).onNamedEvent(name);
    }

    @Override
    public void onEventObject(int event, Object arg) {
        switch (event) {
            // Code 7 is the incoming invite. Any other code is ignored.
            case 7: {
                System.err.println(" 收到了邀请了邀请了 转入响声状态");
                Packet packet = (Packet) arg;
                // The packet's invite part is read, and its header, user name and domain are taken
                // from it.
                SipInviteMessage im = (SipInviteMessage) packet.createPart('\u7006');
                PeerInfo peerinfo = im.getHeader();
                String remoteUser = im.getUserName();
                String remoteDomain = im.getDomain();

                // The value from LoginController.getPassword is compared with the invite's domain.
                // On a mismatch, STATE_TIMEOUT is reported and no other listener is registered.
                String myloingUser = LoginController.getInstance(context).getPassword();

                System.err.println(" myloingUser is: " + myloingUser + " 被邀请人: " + remoteDomain + " 邀请人: " + remoteUser + " 邀请人PEER： " + peerinfo.getPeerId());

                if (!myloingUser.equals(remoteDomain)) {
                    onEventString(STATE_TIMEOUT, "邀请的人不是我");
                    return;
                }

                // Only an invite that matches is handed to RingController, together with the
                // packet, the peer and the inviting user.
                registerListener(context, RingController.getInstance(context));
                RingController.getInstance(context).startRinging(packet, peerinfo, remoteUser);
            }
        }
    }

    @Override
    public void onEventString(int event, String reason) {
        // Every string event handled here, including the mismatch above, goes to
        // SessionControl.report.
        context.report(event, reason);
    }

    @Override
    public String toString() {
        return "PhoneWait";
    }

}
