package unnamed;

public final class MissingCodecIdException extends MediaFormatException {
    /**
     * The position appears in the message and is also passed on separately.
     */
    public MissingCodecIdException(final String fileName, final long position) {
        super("Scanning file " + fileName + " Cannot find Codec Id in track entry. File postion: " + position, position);
    }
}
