package unnamed;

/**
 * The primary STUNT handler, next to InviteHandler: it sends a connect request that names the
 * node it is for (NEW_INVITE_RELAY_REQUEST 0x0354), and takes such requests: the node named
 * accepts, any other node passes the request on to it.
 */
public final class PrimaryHandler extends BaseHandler {

	public PrimaryHandler(SessionManager context) {
		super(context);
	}

	public final void sendRequest(String serverAddr, int route, String stringCode, int apiVersion) {
		try {
			PeerInfo localPeer = this.context.getPeer();
			Packet request = StunMessageFactory.newChannelDataMessageB(localPeer, serverAddr,
					this.context.getHandlerName(), serverAddr, route, nextId, stringCode, apiVersion);
			this.sendOrStore(serverAddr, request);
		} catch (ProtocolException ex) {
		}
	}

	public final void handleRequest(Packet p) {
		ConnectTypeAttribute2 connectType = (ConnectTypeAttribute2) p.createPart('\u7012');
		if (connectType == null) {
			return;
		}
		String targetPeerId = connectType.getPeerAddress();
		if (this.context.getPeer().getPeerId().equals(targetPeerId)) {
			this.context.getSession().acceptInvite(connectType.getEndpoint(), connectType.getServiceType());
		} else if (targetPeerId != null) {
			StunMessageFactory.appendStrings(this.context.getHandlerName(), targetPeerId, p);
			this.sendOrStore(targetPeerId, p);
		}
	}
}
