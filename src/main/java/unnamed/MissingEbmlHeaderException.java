/*
 * A format error for a scan that expected an EbmlHeader, recording the file name and position.
 */
package unnamed;

public final class MissingEbmlHeaderException extends MediaFormatException {
  public MissingEbmlHeaderException(String fileName, long position) {
    super("Scanning file " + fileName + " EbmlHeader expected but not found.  File position: " + position, position);
  }
}
