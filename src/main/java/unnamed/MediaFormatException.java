/*
 * Abstract checked exception base for media format errors, built from a message.
 */
package unnamed;

public abstract class MediaFormatException extends Exception {
    public MediaFormatException(String message, long offset) {
        super(message);
    }
}
