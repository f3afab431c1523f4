package unnamed;

import java.io.IOException;

/**
 * Keeps peer sessions (code 1) to the upload nodes UploadManager connects to. Whenever the session
 * to one is up (and every 30 s after) the node is pinged with this node's record
 * (SYN_UPLOAD_CENTER_REQUEST 0x0330); it answers with its own (0x0331), which is connected in turn.
 */
final class UploadConnectTask extends PollingWorker {

	UploadConnectTask(SessionManager manager) {
		super(manager, "UploadConnect");
	}

	final void connect(PeerInfo peer) {
		addItem(peer);
	}

	@Override
	public final void onPending(String peerId) {
		MessageChannel channel = getManager().lookup(1, peerId);
		if (channel == null) {
			return;
		}
		try {
			channel.send(StunMessageFactory.newDataMessage(getManager().getPeer(), getManager().getHandlerName(), peerId));
		} catch (IOException e) {
		} catch (ProtocolException e) {
		}
	}
}
