package unnamed;

/**
 * One source peer of a live session: asks it for its upload speed, and once chosen as the
 * current source asks it to start sending the channel from the session's next index.
 */
final class TaskQueueWorker extends SpeedTestTask {

	private RecordingSession session;
	private boolean running = false;

	TaskQueueWorker(MessageChannel channel, String peer, String title, RecordingSession session) {
		super(channel, peer, title, session);
		this.session = session;
	}

	/** The peer answered the feature request: ask it for its speed. */
	final void handleResponse(Packet packet) {
		requestProcess();
	}

	/** This peer becomes the current source: the channel is asked for from it. */
	final void transferInitial() {
		running = true;
		submit(buildRequest(new LiveStartTask(), new LiveStartAttribute(title, session.resolveTasks() + 1)));
	}

	final void transferResume() {
		running = true;
	}

	final boolean isRunning() {
		return running;
	}

	final void stopWorker() {
		running = false;
	}

	/** Asks the peer for its upload speed (answered with 0x8083). */
	final void requestProcess() {
		submit(buildRequest(new LiveSpeedRequest(), new LiveSpeedAttribute(title)));
	}

	final void release() {
		running = false;
		stop();
	}

	private Packet buildRequest(Packet request, Attribute attribute) {
		try {
			if (name == null || cacheKey == null) {
				return null;
			}
			request.addAttribute(attribute);
			StunMessage routed = (StunMessage) StunMessageFactory.newRequest(session.context.getCodec().toHexString(), name, request);
			routed.setKey(HashKey.getInstance().getKey());
			routed.setData(this.data);
			return routed;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public final void execute() {
		requestProcess();
	}

	@Override
	public final void setProgress(int status) {
	}

	@Override
	public final boolean isDone() {
		return !running;
	}
}
