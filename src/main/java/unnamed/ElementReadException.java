package unnamed;

public final class ElementReadException extends MediaFormatException {
    /**
     * The position appears in the message and is also passed on separately.
     */
    public ElementReadException(String fileName, long position) {
        super("Scanning file " + fileName + " Element value could not be read completely. File position: " + position, position);
    }
}
