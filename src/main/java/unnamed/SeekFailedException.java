package unnamed;

/**
 * A seek in a media file failed. Unchecked, since the reader's seekTo and skip declare nothing.
 */
public class SeekFailedException extends RuntimeException {
    public SeekFailedException(String message) {
        super(message);
    }
}
