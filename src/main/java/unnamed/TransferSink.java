package unnamed;

/**
 * Keeps messages for peers that have no channel yet and asks for channels to them. The int code
 * is the SessionManager lookup code: 0 UDP kernel, 1 TCP engine, 3 server transport.
 */
public interface TransferSink {

	public void register(PusherListener listener);

	/**
	 * Forgets an earlier request for the peer, so the next sendRequest asks again.
	 */
	public void markPending(String peerId);

	/**
	 * Asks for a channel of the given code to the peer; requester identifies who asks.
	 */
	public void sendRequest(String peerId, int code, long requester);

	/**
	 * Keeps the packet until a channel of the code to the peer comes up.
	 */
	public void storeMessage(Packet packet, int code, String peerId);

	public void acceptInvite(PeerInfo peer, byte mode);

	public void update(String peerId, byte[] sessionKey);

	/**
	 * Called when a connection attempt to the peer has ended.
	 */
	public void lookupPeer(int code, PeerInfo peer);
}
