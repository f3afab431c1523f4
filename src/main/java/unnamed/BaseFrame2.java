package unnamed;

/**
 * Base of the client's top objects (LaunchFrame, StartupLoader): holds the logged-in P2P client and
 * the user, and receives the login thread's result through notifyStatus / onLoginSucceeded.
 */
public abstract class BaseFrame2 implements Callback {
	/** The client of the current login, set by LoginThread before it connects. */
	PeerClient peerClient;
	private String title;
	private KeyValueColor user;

	public BaseFrame2(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final PeerClient getOwner() {
		return peerClient;
	}

	/** The P2P context of the logged-in client; null before login. */
	public final PacketDispatcher getContext() {
		return peerClient == null ? null : peerClient.getIdentity();
	}

	public final void setUser(KeyValueColor user) {
		this.user = user;
	}

	public final KeyValueColor getUser() {
		return user;
	}

	/** Called once the user is logged in and set. */
	protected void initView() {
	}

	/** Opens a path saved by an earlier start (snsfiletemp.txt); null means nothing to open. */
	protected final void openStartupFile(String path) {
		if (path != null && path.trim().length() > 0) {
			UiManager.getInstance().getPlatform().open(path.trim());
		}
	}

	/**
	 * Once logged in (the first call), the sharing, content distribution, upload-node, playback,
	 * video-call and live services start on this peer's context.
	 */
	protected final void startServices() {
		PacketDispatcher context = getContext();
		if (ShareFileLocator.getInstance().shareContext == null && context != null) {
			ShareFileLocator.getInstance().start(context);
			DistributeManager.getInstance().initialize(context);
			// The upload nodes keep what they receive through these two.
			UploadManager.getInstance().init(context);
			PlayManager playManager = new PlayManager(context);
			// The player window's local command server plays its links in this manager.
			PlayerChannel channel = new PlayerChannel(playManager);
			channel.start();
			TrayNotifier.playerChannel = channel;
			channel.reset();
			new VideoCallManager(context, playManager);
			App.getInstance().setPlayer(playManager);
			// The live source of this client, when one is set and live is not turned off.
			String live = ServerConfig.getProperty(ServerConfig.LIVE_SOURCE_KEY);
			if (live != null && !"true".equalsIgnoreCase(ServerConfig.getProperty(ServerConfig.DISABLE_LIVE_KEY))) {
				App.getInstance().startCapture(live);
			}
		}
	}

	/** Login failed with the given code and message. */
	abstract void notifyStatus(int code, String message);

	/** Login succeeded for the given user. */
	abstract void onLoginSucceeded(KeyValueColor user);
}
