package unnamed;

public final class ElementFormatException extends MediaFormatException {
    /**
     * The position appears in the message and is also passed on separately.
     */
    public ElementFormatException(String fileName, long position) {
        super("Scanning file " + fileName + " Element value has a wrong format. File position: " + position, position);
    }
}
