package unnamed;

/**
 * Marks the hub components that take messages from PacketDispatcher.
 */
public interface MessageHandler {
}
