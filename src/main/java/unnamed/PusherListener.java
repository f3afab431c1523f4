package unnamed;

/**
 * Told when a channel to a peer comes up (onResult, channel null when the attempt failed) and
 * when a peer's session goes away (onMessage).
 */
public interface PusherListener extends java.util.EventListener {

	public void onResult(PeerInfo peer, int code, MessageChannel channel);

	public void onMessage(String peerId, int code, MessageChannel channel);
}
