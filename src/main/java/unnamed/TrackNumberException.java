/*
 * Media format error for a track entry that lacks a track number; it records the file and
 * position.
 */
package unnamed;

public final class TrackNumberException
extends MediaFormatException {
    public TrackNumberException(String filename, long filePosition) {
        super("Scanning file " + filename + " Cannot find track number in track entry. File postion at " + filePosition, filePosition);
    }
}
