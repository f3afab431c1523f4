package unnamed;

import java.util.ArrayList;

/**
 * Reads the answer of loadAdvFile.seam: one ad a line, fields separated by '|':
 * <pre>
 * 0|id|time|sns-url                                  a video clip
 * 1|id|time|title|subtitle|description|url|link      a text ad
 * 2|id|time|title|subtitle|description|url|sns-url   an image ad
 * </pre>
 * time is in milliseconds of playback. Lines that do not read are skipped.
 */
final class AdvResponseParser {

	private byte[] body;
	private int kind;

	AdvResponseParser(byte[] body, int kind) {
		this.body = body;
		this.kind = kind;
	}

	final ArrayList<AdvFileEntry> parse() {
		ArrayList<AdvFileEntry> list = new ArrayList<AdvFileEntry>();
		if (body == null) {
			return list;
		}
		String[] lines = new String(body).split("\n");
		for (int i = 0; i < lines.length; i++) {
			String[] f = lines[i].trim().split("\\|");
			try {
				int type = Integer.parseInt(f[0]);
				String id = f[1];
				int time = Integer.parseInt(f[2]);
				if (type == 0 && f.length >= 4) {
					list.add(new AdvFileEntry(id, time, null, new SnsUrl(f[3])));
				} else if (type == AdvFileEntry.TYPE_LOCAL && f.length >= 8) {
					list.add(new AdvFileEntry(id, time, f[3], f[4], f[5], f[6], f[7]));
				} else if (type == AdvFileEntry.TYPE_REMOTE && f.length >= 8) {
					list.add(new AdvFileEntry(id, time, f[3], f[4], f[5], f[6], null, new SnsUrl(f[7])));
				}
			} catch (RuntimeException e) {
				// not an ad line
			}
		}
		return list;
	}
}
