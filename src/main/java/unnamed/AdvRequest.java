package unnamed;

import java.util.ArrayList;

/**
 * The ad list request now running: its URL, the kind asked for and the ads of the answer.
 */
final class AdvRequest {

	String url;
	int retries;
	ArrayList<AdvFileEntry> entries;

	AdvRequest(AdvFileManager manager) {
	}
}
