package unnamed;

/**
 * Error for a scan that expected a Segment; the file name and position go into the message.
 */
public final class SegmentNotFoundException extends MediaFormatException {
	public SegmentNotFoundException(String fileName, long position) {
		super("Scanning file " + fileName
				+ " Segment expected but not found.  File position: " + position,
				position);
	}
}
