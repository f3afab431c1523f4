package unnamed;

/**
 * Exception thrown if, on analyzing a matroska file, there are
 * tags not supported.
 */
public final class UnsupportedEbmlException extends MediaFormatException {

    /**
     * Constructor
     * 
     * @param msg the exception message (position may be appended to this message)
     * @param errorPosition the position on file where an error was detected
     */
    public UnsupportedEbmlException (String msg, long errorPosition) {
        // The message reads "Scanning file <msg> Found unsupported ebml code. File position:
        // <pos>". The position is also passed to the superclass.
        super ("Scanning file " + msg + " Found unsupported ebml code. File position: " 
                + errorPosition, errorPosition);
    }
}
