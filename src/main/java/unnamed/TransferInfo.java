package unnamed;

/**
 * One pending transfer of the SIP handler: when it was put (length, ms), how long it may wait
 * (type, ms), its message hash (header) and its source and destination paths.
 */
final class TransferInfo {
	long length;
	int type;
	HashKey header;
	String name;
	String path;
	private SessionHandler2 owner;

	TransferInfo(SessionHandler2 owner) {
		this.owner = owner;
	}
}
