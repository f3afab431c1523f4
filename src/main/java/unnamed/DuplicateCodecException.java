/*
 * Format exception whose message names the scanned file and the file position, and which also
 * passes that position to the superclass.
 */
package unnamed;

public final class DuplicateCodecException extends MediaFormatException {
	public DuplicateCodecException(String fileName, long position) {
		super("Scanning file " +
				fileName + " Duplicated Codec Id in Track Entry. File postion: " + position, position);
	}
}
