package unnamed;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public final class DistributeManager implements RequestDispatcher, PusherListener, StatusListener {
	private static DistributeManager instance;
	ItemRegistry taskManager;
	File distributeDir;
	private DistributeSendThread scheduler;
	private PacketDispatcher context;
	QueryClient statusReporter = null;
	DownloadManager messageHandler;
	private ManagerListener messenger;
	private long sessionId;
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private DistributeManager() {
		this.sessionId = new Random(System.currentTimeMillis()).nextLong();
		this.taskManager = new ItemRegistry(this);
		String s;
		if ((s = ServerConfig.getProperty("distributedir")) == null) {
			s = "distribute";
		}
		this.distributeDir = new File(s);
		this.messenger = new ManagerListener(this);
	}

	public static DistributeManager getInstance() {
		if (instance == null) {
			instance = new DistributeManager();
		}
		return instance;
	}

	public final void initialize(PacketDispatcher context) {
		this.context = context;
		this.context.addStatusListener(this);
		this.context.getSessionManager().getSession().register(this);
		(new RefreshThread(this)).start();
		this.statusReporter = QueryClient.getInstance(this.context);
		this.messageHandler = new DownloadManager(this.context, this.messenger, ShareFileLocator.getInstance().asSharer());
		this.scheduler = new DistributeSendThread(this.context, this);
		this.scheduler.start();
		this.refreshTasks();
	}

	@Override
	public final FileCacheStore getState() {
		return ShareFileLocator.getInstance();
	}

	@Override
	public final void fail(String message) {
		this.context.getSessionManager().getSession().sendRequest(message, 1, this.sessionId);
	}

	@Override
	public final void onResult(PeerInfo peer, int status, MessageChannel channel) {
		if (channel != null && status == 1) {
			this.messageHandler.updateStatus(peer.getPeerId(), status);
			this.scheduler.flushPendingMessages(peer.getPeerId());
		}
	}

	@Override
	public final void onMessage(String name, int status, MessageChannel channel) {
	}

	public final ItemRegistry getTaskManager() {
		return this.taskManager;
	}

	public final void refreshTasks() {
		this.taskManager.reload();
	}

	@Override
	public final void dispatch(SessionStore2 task) {
		this.scheduler.enqueue(task);
	}

	@Override
	public final void cancel(SessionStore2 task) {
		this.scheduler.cancelTask(task);
	}

	@Override
	public final void handleMessage(Packet packet) {
		if (packet.getType() == 819) {
			this.messageHandler.handleDownloadList(packet);
		} else if (packet.getType() == 820) {
			DistributeResponseAttribute response = (DistributeResponseAttribute) packet.createPart('\u8076');
			if (response == null) {
				DistributeResponseAttribute2 fileResponse = (DistributeResponseAttribute2) packet.createPart('\u8010');
				String sender = packet.getName();
				String fileId = fileResponse.getFileId();
				String filePath = fileResponse.getFilePath();
				String[] taskIds;
				if ((taskIds = fileResponse.getTaskIds()) != null && taskIds.length != 0 && fileId != null) {
					for (int i = 0; i < taskIds.length; ++i) {
						SessionStore2 task;
						if ((task = this.taskManager.find(taskIds[i])) != null && task.getMode() != 0) {
							task.recordText(sender, fileId, filePath);
						}
					}
				}
			} else {
				String sender = packet.getName();
				String name = response.getFileId();
				int code = response.getCode();
				String[] taskIds = response.getValues();
				if (taskIds != null && taskIds.length != 0 && name != null) {
					for (int i = 0; i < taskIds.length; ++i) {
						SessionStore2 task;
						if ((task = this.taskManager.find(taskIds[i])) != null && task.getMode() != 0) {
							task.updateCount(sender, name, code);
						}
					}
				}
			}
		} else if (packet.getType() == 821) {
			this.messageHandler.handleCancel(packet);
		} else if (packet.getType() == 822) {
			DistributeStateAttribute stateAttribute;
			if ((stateAttribute = (DistributeStateAttribute) packet.createPart('\u8078')) != null) {
				String sender = packet.getName();
				HashMap state = stateAttribute.getState();
				String[] taskIds;
				if ((taskIds = (String[]) state.get("taskNum")) != null && taskIds.length != 0) {
					String md5;
					if ((md5 = (String) state.get("md5")) == null) {
						return;
					}

					Object percent = state.get("percent");
					Object effect = state.get("effect");
					int i;
					SessionStore2 task;
					if (percent == null) {
						if (effect != null) {
							for (i = 0; i < taskIds.length; ++i) {
								if ((task = this.taskManager.find(taskIds[i])) != null && task.getMode() == 1) {
									long[] range = (long[]) effect;
									task.recordRange(sender, md5, range[0], range[1]);
								}
							}
						}
					} else {
						for (i = 0; i < taskIds.length; ++i) {
							if ((task = this.taskManager.find(taskIds[i])) != null && task.getMode() == 1) {
								task.recordCount(sender, md5, ((Integer) percent).intValue());
							}
						}
					}
				}
			}
		}

	}

	public final void onFileChanged(String name) {
		this.messageHandler.removeTask(name);
	}

	protected final void onFileDeleted(String name) {
		this.messageHandler.notifyPaused(name);
	}

	protected final void onFileRenamed(String name) {
		this.messageHandler.notifyStopped(name);
	}

	public final void notifyStatus(String name, int percent) {
		this.messageHandler.notifyPercent(name, percent);
	}

	public final void notifyProgress(String name, long start, long end) {
		this.messageHandler.notifyEffect(name, start, end);
	}

	public final void checkFile(File file, String name) {
		Object[] items = this.taskManager.getItems();
		boolean imported = false;
		SessionStore2 target = null;

		for (int i = 0; i < items.length; ++i) {
			SessionStore2 task;
			if ((task = (SessionStore2) items[i]).isVisible()) {
				imported = task.importFile(file);
				target = task;
				break;
			}
		}

		if (imported) {
			if (target.getRootPath() == null) {
				return;
			}

			if (target.getMode() == 0) {
				this.taskManager.remove(target);
			} else {
				this.scheduler.distributeFile(target, file, name);
			}
		}

	}

	// Hands over timed tasks whose start time (H:m...) falls on the current minute.
	static void checkScheduledTasks(DistributeManager manager) {
		String now = timeFormat.format(new Date());
		Object[] items = manager.taskManager.getItems();
		for (int i = 0; i < items.length; i++) {
			SessionStore2 task;
			if ((task = (SessionStore2) items[i]).getMode() != 1 && task.isTimed()) {
				String startTime;
				String scheduled;
				if ((startTime = task.getStartTime()).length() == 0) {
					scheduled = null;
				} else {
					int first = startTime.indexOf(":");
					int second = startTime.indexOf(":", first + 1);
					if (first >= 0 && second >= 0) {
						String hour;
						if ((hour = startTime.substring(0, first)).length() == 1) {
							hour = "0" + hour;
						}
						String minute;
						if ((minute = startTime.substring(first + 1, second)).length() == 1) {
							minute = "0" + minute;
						}
						scheduled = hour + ":" + minute;
					} else {
						scheduled = null;
					}
				}
				if (scheduled != null && now.equals(scheduled) && (task.getTargetFile() == null || task.isVisible())) {
					manager.taskManager.remove(task);
				}
			}
		}
	}

	// Deletes files in the distribute directory that do not match their registered share.
	static void cleanDistributeDir(DistributeManager manager) {
		if (manager.distributeDir.exists() && manager.distributeDir.isDirectory()) {
			File[] files;
			if ((files = manager.distributeDir.listFiles()) != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					String name;
					if ((name = files[i].getName()).length() < 10) {
						files[i].delete();
						continue;
					}
					String shareId = name.substring(0, 3) + ":" + name.substring(3);
					File registered;
					if ((registered = ShareFileLocator.getInstance().findFile(shareId)) != null && !registered.equals(files[i])) {
						files[i].delete();
					}
				}
			}
		}
	}
}
