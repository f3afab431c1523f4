package unnamed;

/**
 * Texts of times and sizes shown with a transfer.
 */
final class FormatUtil {

	private FormatUtil() {
	}

	/** Seconds as h:mm:ss, or m:ss under an hour. */
	static String formatDuration(int seconds) {
		int h = seconds / 3600;
		int m = seconds / 60 % 60;
		int s = seconds % 60;
		String ms = (m < 10 && h > 0 ? "0" : "") + m + ":" + (s < 10 ? "0" : "") + s;
		return h > 0 ? h + ":" + ms : ms;
	}

	/** Bytes as B, KB or MB with one decimal. */
	static String formatSize(int bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return Math.round(bytes * 10 / 1024.0) / 10.0 + "KB";
		}
		return Math.round(bytes * 10 / (1024.0 * 1024)) / 10.0 + "MB";
	}
}
