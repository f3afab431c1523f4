package unnamed;

import java.util.Hashtable;

/**
 * The peer lists behind the links of titles. A title (sns:// item) without peers names a link,
 * a text file listing the peers that have it; the list is fetched once per link in the
 * background and kept here.
 */
final class PolicyStore implements DataReceiver {

	private static PolicyStore instance;
	private Hashtable items = new Hashtable();
	private PolicyDownloader downloader;

	private PolicyStore() {
		// Started at once, so it waits for requests before the first one comes.
		downloader = new PolicyDownloader(this);
		downloader.setDaemon(true);
		downloader.start();
	}

	static synchronized PolicyStore getInstance() {
		if (instance == null) {
			instance = new PolicyStore();
		}
		return instance;
	}

	/** Starts fetching the peer list of the title's link unless it is known. */
	final synchronized void prepare(SnsUrl url) {
		String link = url.getLink();
		if (link == null || items.containsKey(link.toLowerCase())) {
			return;
		}
		downloader.requestDownload(link);
	}

	final synchronized String[] getCachedItems(String link) {
		if (link == null) {
			return null;
		}
		return (String[]) items.get(link.toLowerCase());
	}

	final String[] resolveFiles(String link) {
		return getCachedItems(link);
	}

	final synchronized boolean containsLink(String link) {
		return link != null && items.containsKey(link.toLowerCase());
	}

	/** The list: peer ids separated by white space, commas or semicolons. */
	@Override
	public final synchronized void receive(String link, byte[] data) {
		String text = new String(data).trim();
		String[] list = text.length() == 0 ? new String[0] : text.split("[\\s,;]+");
		items.put(link.toLowerCase(), list);
	}
}
