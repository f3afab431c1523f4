/*
 * Fetches a list of advertisement entries for a digest and makes sure each entry's file exists
 * locally, downloading missing files one at a time. requestAdv fills the URL template and hands it
 * to the PolicyDownloader, which later calls receive with the response bytes. receive parses the
 * entries, announces those already playable through AdvNotifier and queues the missing ones in
 * pendingItems. Only one TrackPlayer runs at a time in downloadTask; onFileReady clears it,
 * attaches the new file to waiting entries and starts the next queued item. The shared state
 * (request, pendingItems, downloadTask, pendingName) is guarded by the lock field.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * 广告列表的请求与广告文件的下载管理
 */
public final class AdvFileManager implements DataReceiver, PusherListener {
	private static AdvFileManager instance;
	PacketDispatcher session;
	private PolicyDownloader downloader;

	TrackPlayer downloadTask;
	private String pendingName;
	private AdvFileListener watcher;
	private AdvRequest request;
	static int KIND_NONE = 0;
	static int KIND_LIST = 1;
	long seed = 0L;

	private ArrayList pendingItems = new ArrayList();

	private static String loadAdvUrl;
	String lock = new String("lock");

	/**
	 * Starts the policy downloader, which delivers fetched data back to receive, and creates the
	 * listener handed to every TrackPlayer.
	 */
	private AdvFileManager() {
		seed = new Random(System.currentTimeMillis()).nextLong();
		this.downloader = new PolicyDownloader(this);
		this.downloader.start();
		this.watcher = new AdvFileListener(this);
	}

	/**
	 * Only the first session is kept and later calls are ignored; registering on it is what makes
	 * onResult and onMessage arrive.
	 */
	public final void attach(PacketDispatcher newSession) {
		// 添加数据监听器
		if (this.session == null) {
			this.session = newSession;
			this.session.getSessionManager().getSession().register(this);
		}

	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static AdvFileManager getInstance() {
		if (instance == null) {
			instance = new AdvFileManager();
		}
		return instance;
	}

	/**
	 * Forwards the peer id of a kind-1 result to the running download; other kinds, a null channel
	 * or no active download are ignored.
	 */
	@Override
	public final void onResult(PeerInfo peer, int kind, MessageChannel channel) {
		if (channel == null || kind != 1) {
			return;
		}
		synchronized (lock) {
			if (downloadTask == null) {
				return;
			}
			String peerId = peer.getPeerId();
			downloadTask.setAudioTrack(peerId, kind);
		}
	}

	@Override
	public final void onMessage(String key, int eventType, MessageChannel channel) {
	}

	/**
	 * 开始请求广告列表
	 */
	public final void requestAdv(String digest, int kind) {
		// Replaces the current request and empties the old request's entry list, so onAdvFileReady
		// only sees the new entries and receive drops responses for the old URL.
		synchronized (lock) {
			if (this.request != null) {
				AdvRequest previous = this.request;
				if (previous.entries != null) {
					previous.entries.clear();
				}
			}
			this.request = new AdvRequest(this);
			// The kind argument is stored as retries and later passed to AdvResponseParser.
			this.request.retries = kind;
			// 构造请求的URL
			String str = loadAdvUrl.replaceAll("xxxmd5", digest);
			str = str.replaceAll("xxxip", ServerConfig.getSystemIp());
			request.url = str;
			downloader.requestDownload(str);
		}
	}

	/**
	 * 替换IP占位符后URL不变时返回true
	 */
	public static boolean isLocalUrl(String url, String playMd5) {
		String str = url.replaceAll("xxxip", ServerConfig.getSystemIp());
		if (str.equals(url)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取文件成功
	 * 
	 * @see PolicyDownloader
	 */
	@Override
	public final void receive(String url, byte[] data) {
		// 根据URL获得广告列表,获取广告列表之后再提供相应的广告文件下载
		ArrayList<String> list = null;
		ArrayList<AdvFileEntry> availableEntries = null;
		synchronized (lock) {
			// Responses for any URL other than the latest request's are stale and discarded.
			if (!this.request.url.equals(url)) {
				return;
			}
			AdvResponseParser parser = new AdvResponseParser(data,
					this.request.retries);
			this.request.entries = parser.parse();
			// Each kind 0 or TYPE_REMOTE entry normally ends up in exactly one of the two lists
			// below: playable if its file is found, missing otherwise.
			ArrayList<AdvFileEntry> entries = this.request.entries;
			// 选择可播放的文件
			availableEntries = removeBrokenFiles(entries);
			// 收集本地还没有的文件
			list = collectMissing(this.request.entries);
			// The queue is rebuilt for this response, so items queued for an earlier list are
			// dropped, while a download already running goes on.
			this.pendingItems.clear();
			for (String u : list) {
				SnsUrl url2 = new SnsUrl(u);
				SnsUrl target = null;
				if (!url2.isValid()) {
					// 无效URL,直接丢弃掉
					continue;
				}
				String[] extra = url2.getAddItems();
				if (extra.length == 0) {
					// 从缓存里面取
					extra = PolicyStore.getInstance().getCachedItems(url2.getLink());
					if (extra != null && extra.length > 0) {
						url2.setAddItems(extra);
					}
				}
				boolean found = false;
				found = PolicyStore.getInstance().containsLink(url2.getLink());
				// A link is marked with score 1 when PolicyStore already knows it, or when it has
				// a link but still no extra items after the cache lookup.
				if (found || url2.getAddItems().length == 0 && url2.getLink() != null) {
					ScoreStore.getInstance().put(url2.getLink(), "1");
				}
				target = url2;
				if (target != null) {
					this.pendingItems.add(target);
				}
			}
		}
		// Notification happens outside the lock, so AdvNotifier listeners run without holding it.
		if (null != availableEntries && availableEntries.size() > 0) {
			// 有可播放的列表
			AdvNotifier.getInstance().notifyList(url, availableEntries);
		}
		synchronized (lock) {
			// A download starts here only when none is running; otherwise onFileReady takes from
			// the queue when the current one finishes.
			if (this.downloadTask == null) {
				if (this.pendingItems.size() > 0) {
					// 取出下一个链接来下载
					Object obj = this.pendingItems.remove(0);
					SnsUrl item = (SnsUrl) obj;
					if (item != null) {
						startDownload(item);
					}
				}
			}
		}
	}

	/**
	 * 去除异常文件
	 */
	private ArrayList<AdvFileEntry> removeBrokenFiles(
			ArrayList<AdvFileEntry> entries) {
		// TYPE_LOCAL entries pass through untouched; kind 0 and TYPE_REMOTE entries are kept only
		// when a file matching their md5 is found, and that file is attached to the entry. Any
		// other kind is dropped.
		ArrayList<AdvFileEntry> array = new ArrayList<AdvFileEntry>();
		File matchedFile = null;
		String md5 = null;

		for (int i = 0; i < entries.size(); i++) {
			AdvFileEntry entry = entries.get(i);

			if (entry.getKind() == AdvFileEntry.TYPE_LOCAL) {
				array.add(entry);
			} else if (entry.getKind() == 0
					|| entry.getKind() == AdvFileEntry.TYPE_REMOTE) {
				md5 = entry.getItem().getMd5();
				matchedFile = lookupFile(md5);
				if (matchedFile != null) {
					entry.setFile(matchedFile);
					array.add(entry);
				}
			}
		}
		return array;
	}

	/**
	 * Counterpart of removeBrokenFiles: returns, in entry order, the normalized URL of each kind 0
	 * or TYPE_REMOTE entry that has no local file.
	 */
	private ArrayList<String> collectMissing(ArrayList<AdvFileEntry> entries) {
		// 构建新的列表
		ArrayList<String> array = new ArrayList<String>();

		File matchedFile = null;
		String md5 = null;

		for (int i = 0; i < entries.size(); i++) {
			AdvFileEntry entry = entries.get(i);
			if (entry.getKind() == 0
					|| entry.getKind() == AdvFileEntry.TYPE_REMOTE) {
				md5 = entry.getItem().getMd5();
				matchedFile = lookupFile(md5);
				if (matchedFile == null) {
					array.add(entry.getItem().getNormalizedUrl());
				}
			}
		}
		return array;
	}

	private static File lookupFile(String src) {
		File file = ShareFileLocator.getInstance().findFile(src);
		if (file != null) {
			return file;
		}
		return null;
	}

	/**
	 * 文件下载完成后的回调
	 */
	public final void onFileReady(String md5, File file, int error) {
		// Clearing downloadTask first lets startDownload install the next task. A nonzero error
		// skips the notification and leaves file unread, but the queue still advances, so one
		// failed item does not stall the rest.
		synchronized (lock) {
			downloadTask = null;
			if (error == 0) {
				String filePath = file.getAbsolutePath();
				onAdvFileReady(md5, filePath);
			}
			if (pendingItems.size() > 0) {
				startDownload((SnsUrl) pendingItems.remove(0));
			}
		}
	}

	/**
	 * 把新文件设置到等待该MD5的广告条目上并通知
	 */
	final void onAdvFileReady(String md5, String filePath) {
		// Attaches the file to each matching kind 0 or TYPE_REMOTE entry of the current request
		// that has no file yet, so entries already announced are not announced again; the URL is
		// read under the lock and notification runs after it is released.
		ArrayList<AdvFileEntry> list = new ArrayList<AdvFileEntry>();
		String currentUrl = null;
		synchronized (lock) {
			currentUrl = request.url;
			for (int i = 0; i < this.request.entries.size(); i++) {
				AdvFileEntry e = this.request.entries.get(i);
				if (e.getKind() == 0
						|| e.getKind() == AdvFileEntry.TYPE_REMOTE) {
					if (!md5.equals(e.getItem().getMd5())) {
						continue;
					}
					if (e.getFile() == null) {
						e.setFile(new File(filePath));
						list.add(e);
					}
				}
			}
		}
		if (list.size() > 0 && currentUrl != null) {
			AdvNotifier.getInstance().notifyList(currentUrl, list);
		}
	}

	private void startDownload(SnsUrl url) {
		// 先判断文件是否已经存在
		File file = lookupFile(url.getMd5());
		// When the file already exists no task is created; onFileReady is called directly and
		// takes the next queued item, so a run of present files is walked through recursively.
		if (file != null) {
			onFileReady(url.getMd5(), file, 0);
			// 不再加载
			return;
		}
		synchronized (lock) {
			// Extra items are filled from the PolicyStore cache when the URL has none, as receive
			// does for newly queued items.
			String[] extra = url.getAddItems();
			if (extra == null || extra.length == 0) {
				String link = url.getLink();
				if (link != null) {
					extra = PolicyStore.getInstance().getCachedItems(link);
					if (extra != null && extra.length > 0) {
						url.setAddItems(extra);
					}
				}
			}

			ItemSet parameter = new ItemSet(url.getItem(), url.getAddItems(),
					ItemSet.limit);
			// pendingName records the link being downloaded so onFileList can match later file
			// lists to this task.
			pendingName = url.getLink();
			this.downloadTask = new TrackPlayer(this.session, parameter,
					this.watcher, 0);
			this.downloadTask.start();
		}

	}

	/**
	 * Passes a file list to the running task only when the key equals the link recorded in
	 * pendingName; anything else is ignored.
	 */
	protected final void onFileList(String md5, String[] array) {
		synchronized (lock) {
			if (this.downloadTask == null) {
				return;
			}
			if (pendingName == null || !md5.equals(pendingName)) {
				return;
			}
			this.downloadTask.setFileList(array);
			return;
		}
	}

	static {
		// Builds the list URL template: everything up to and including the first dot of authHost
		// is replaced by the keyframe prefix, and the query keeps the xxxmd5 and xxxip
		// placeholders that requestAdv fills.
		loadAdvUrl = AppConfig.authHost
				.replace(AppConfig.authHost.substring(0, AppConfig.authHost
						.indexOf(".") + 1), "http://keyframe.");
		loadAdvUrl = loadAdvUrl + "loadAdvFile.seam?filmMd5="
				+ "xxxmd5" + "&ipAddress=" + "xxxip";
	}
}
