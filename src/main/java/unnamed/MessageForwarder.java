package unnamed;

/**
 * Takes a progress message with its id and passes it on.
 */
public interface MessageForwarder {
    void forward(int progress, String message, int messageId);
}
