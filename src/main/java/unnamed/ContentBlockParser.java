package unnamed;

import java.util.Vector;

/**
 * Reads one content block of a channel file. The wizard pages write the same markers:
 * blockStart and the channel name on its own line, optional home and image tags (CreateChannelPanel),
 * then one contentStart..contentEnd item per entry with name, desc, type, image, link and play tags
 * (PlaylistPanel).
 */
public final class ContentBlockParser {

	public static final String blockStart = "<channel>\n";
	public static final String homeStart = "<home>";
	public static final String homeEnd = "</home>";
	public static final String imageStart = "<image>";
	public static final String imageEnd = "</image>";
	public static final String contentStart = "<content>";
	public static final String contentEnd = "</content>";
	public static final String nameStart = "<name>";
	public static final String nameEnd = "</name>";
	public static final String descStart = "<desc>";
	public static final String descEnd = "</desc>";
	public static final String typeStart = "<type>";
	public static final String typeEnd = "</type>";
	public static final String playStart = "<play>";
	public static final String playEnd = "</play>";
	public static final String linkStart = "<link>";
	public static final String linkEnd = "</link>";

	private String header;
	private String homeUrl;
	private String imageUrl;
	private String[] contents;

	public ContentBlockParser(String text) {
		if (text == null) {
			text = "";
		}
		int start = text.indexOf(blockStart);
		String block = start == -1 ? text : text.substring(start + blockStart.length());
		int first = block.indexOf(contentStart);
		// The channel part ends where the first item starts.
		String head = first == -1 ? block : block.substring(0, first);
		int eol = head.indexOf('\n');
		String line = (eol == -1 ? head : head.substring(0, eol)).trim();
		header = line.length() == 0 || line.startsWith("<") ? null : line;
		homeUrl = extractTag(head, homeStart, homeEnd);
		imageUrl = extractTag(head, imageStart, imageEnd);
		Vector items = new Vector();
		int from = first;
		while (from != -1) {
			int end = block.indexOf(contentEnd, from);
			if (end == -1) {
				break;
			}
			items.addElement(block.substring(from + contentStart.length(), end).trim());
			from = block.indexOf(contentStart, end);
		}
		contents = new String[items.size()];
		items.copyInto(contents);
	}

	/**
	 * The trimmed text between the first start marker and the end marker after it, or null when
	 * either is missing.
	 */
	public static String extractTag(String text, String start, String end) {
		if (text == null) {
			return null;
		}
		int from = text.indexOf(start);
		if (from == -1) {
			return null;
		}
		from += start.length();
		int to = text.indexOf(end, from);
		if (to == -1) {
			return null;
		}
		return text.substring(from, to).trim();
	}

	public final String getHeader() {
		return header;
	}

	public final String getHomeUrl() {
		return homeUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	/** The text of each item, markers of its fields included. */
	public final String[] getContents() {
		return contents;
	}

	/** The image address of each item that has one. */
	public final String[] getImages() {
		Vector v = new Vector();
		for (int i = 0; i < contents.length; i++) {
			String url = extractTag(contents[i], imageStart, imageEnd);
			if (url != null && url.length() > 0) {
				v.addElement(url);
			}
		}
		String[] urls = new String[v.size()];
		v.copyInto(urls);
		return urls;
	}
}
