package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes channels, selectors and streams, ignoring null and any IOException.
 */
public final class StreamUtil {

	private StreamUtil() {
	}

	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}
