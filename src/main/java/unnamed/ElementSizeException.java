package unnamed;

public final class ElementSizeException extends MediaFormatException {
    /**
     * The position appears in the message and is also passed on separately.
     */
    public ElementSizeException(String fileName, long position) {
        super("Scanning file " + fileName + " Element value is too long. File position: " + position, position);
    }
}
