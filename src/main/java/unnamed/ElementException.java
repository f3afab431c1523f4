package unnamed;

public final class ElementException extends MediaFormatException {
    /**
     * The position appears in the message and is also passed on separately.
     */
    public ElementException(String fileName, long position) {
        super("Scanning file " + fileName + " Element could not be read. File position: " + position, position);
    }
}
