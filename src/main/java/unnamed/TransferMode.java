package unnamed;

/**
 * Kinds of transfer, the last argument of DownloadTask's constructor.
 */
public final class TransferMode {
	/** A whole file, downloaded in any order (distribution, shared files). */
	public static final int DOWNLOAD = 0;
	/** A live stream. */
	public static final int LIVE = 1;
	/** A media file played while it downloads. */
	public static final int ON_DEMAND = 2;

	private TransferMode() {
	}
}
