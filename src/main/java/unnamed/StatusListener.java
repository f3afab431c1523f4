package unnamed;

/**
 * Gets the content distribution packets (0x0333 file list, 0x0334 answers, 0x0335 cancel,
 * 0x0336 state) that reach a PacketDispatcher.
 */
public interface StatusListener {
	void handleMessage(Packet packet);
}
