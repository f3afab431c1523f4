package unnamed;

/**
 * Kinds of a shared item (FileRecord.getType()): TRACK is a live track, whose record is reset
 * to type 0 (SnsUrl of the timed type); a file keeps type 1.
 */
final class ItemType {
	static int TRACK = 0;

	private ItemType() {
	}
}
