package unnamed;

import java.io.File;

/**
 * One ad of a title: a video clip (kind 0) played in place of the title, a text ad
 * (TYPE_LOCAL, nothing to fetch) or an image ad (TYPE_REMOTE, its image fetched over P2P), shown
 * over the video at its time. Built from the ad list (AdvResponseParser) or from adv.txt
 * (AdConfig); kept in the playback controller's schedule by id.
 */
public class AdvFileEntry {

	public static int TYPE_LOCAL = 1;
	public static int TYPE_REMOTE = 2;
	/** The source reported with an ad shown from the schedule. */
	public static int SOURCE_CACHE = 1;

	private String id;
	private int kind;
	private int time;
	private File file;
	private SnsUrl item;
	private String title;
	private String subtitle;
	private String desc;
	private String url;
	private String linkText;
	private int x;
	private int y;
	private int width;
	private int height;

	/** A video clip. */
	public AdvFileEntry(String id, int time, File file, SnsUrl item) {
		this.id = id;
		this.kind = 0;
		this.time = time;
		this.file = file;
		this.item = item;
	}

	/** A text ad. */
	public AdvFileEntry(String id, int time, String title, String subtitle, String desc,
			String url, String linkText) {
		this.id = id;
		this.kind = TYPE_LOCAL;
		this.time = time;
		this.title = title;
		this.subtitle = subtitle;
		this.desc = desc;
		this.url = url;
		this.linkText = linkText;
	}

	/** An image ad. */
	public AdvFileEntry(String id, int time, String title, String subtitle, String desc,
			String url, File image, SnsUrl item) {
		this.id = id;
		this.kind = TYPE_REMOTE;
		this.time = time;
		this.title = title;
		this.subtitle = subtitle;
		this.desc = desc;
		this.url = url;
		this.file = image;
		this.item = item;
	}

	public int getKind() {
		return kind;
	}

	public String getId() {
		return id;
	}

	/** When the ad is due, in milliseconds of playback. */
	public int getTime() {
		return time;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public SnsUrl getItem() {
		return item;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDesc() {
		return desc;
	}

	/** The page the ad opens. */
	public String getOpenUrl() {
		return url;
	}

	/** The link of a click on the ad: the link text of a text ad, else its page. */
	public String getClickUrl() {
		return linkText != null ? linkText : url;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
