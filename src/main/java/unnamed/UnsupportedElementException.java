/*
 * Error for an element type the scanner cannot handle, carrying the file position.
 */
package unnamed;

public final class UnsupportedElementException extends unnamed.MediaFormatException {
    public UnsupportedElementException(String fileName, long filePosition) {
        super("Scanning file " + fileName + " Found unsupported element type. File position: " + filePosition, filePosition);
    }
}
