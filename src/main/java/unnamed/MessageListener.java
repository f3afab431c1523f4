package unnamed;

/**
 * Gets the upload packets (0x0327 to 0x0332) that reach a PacketDispatcher.
 */
public interface MessageListener {
	void onMessage(Packet packet);
}
