package unnamed;

/**
 * The session callback of a load-test connection (TestFileRequest, RouterTestThread): the test speaks to the server
 * as a peer of its own (TaskFactory.createRequest), so the answers, addressed to that peer, go
 * straight to the test's dispatcher, which hands each to its test by the message key.
 */
final class LoadTestNotifier extends StatusNotifier {

	private PacketDispatcher dispatcher;

	LoadTestNotifier(PacketDispatcher dispatcher) {
		super(dispatcher.getSessionManager(), 1);
		this.dispatcher = dispatcher;
	}

	@Override
	public final int getKind() {
		return type;
	}

	@Override
	public final void onStarted(PeerConnection sessionIn) {
	}

	@Override
	public final void onClosed(PeerConnection sessionIn) {
	}

	@Override
	public final void onDataReceived(PeerConnection sessionIn, Packet inPacket) {
		dispatcher.dispatchPacket(inPacket);
	}

	@Override
	public final void onError(PeerConnection sessionIn, Throwable error) {
		ServerConfig.logError(" 测试连接出错 " + sessionIn + " " + error);
	}
}
