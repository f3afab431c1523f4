package unnamed;

/**
 * Status calls from the client start: the local UDP address once the UDP kernel runs, and the
 * request to run the STUN test against a server peer, and binding requests to answer.
 */
public interface BrowserEventListener {
	void onError(Endpoint localUdpAddress);

	void onResponse(PeerInfo server, ResponseHandler handler, Uuid context);

	/** A STUN binding request that reached this peer. */
	void onBindingRequest(Packet request);
}
