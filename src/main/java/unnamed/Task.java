package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.BitSet;

/**
 * An upload of one file to an upload node. The blocks go one at a time as FILE-UPLOAD-REQUEST
 * (0x0327) to a node of uploaderIps (rows {peer id, "ip:port"}); the node answers each under the
 * request's key (0x0328, handed to send by UploadManager) with the blocks it holds, or with
 * FileCache3.errorFive once the file is kept. A block not answered within 10 s goes again, to the
 * next node; after 6 tries in vain the upload fails. The state (percent, DONE, FAILED or
 * CANCELLED) is reported to the subclass by a StatusPollerThread.
 */
abstract class Task implements MessageSource, Runnable {
	static final int DONE = 101;
	static final int FAILED = -4;
	static final int CANCELLED = -6;
	/** Bytes of a block: a request must fit the peer session's HTTP framing (Content-Length of four digits). */
	static final int BLOCK_SIZE = 8 * 1024;
	private static final long RETRY_TIME = 10000L;
	private static final int MAX_TRIES = 6;

	/** The index-th block of the file (the last one may be shorter). */
	static byte[] readBlock(File file, int index) throws IOException {
		long offset = (long) index * BLOCK_SIZE;
		byte[] data = new byte[(int) Math.min(BLOCK_SIZE, Math.max(0, file.length() - offset))];
		RandomAccessFile in = new RandomAccessFile(file, "r");
		try {
			in.seek(offset);
			in.readFully(data);
		} finally {
			in.close();
		}
		return data;
	}

	volatile boolean stopped = false;
	final Object lock = new Object();
	private volatile int state = 0;
	private PacketDispatcher connection;
	private File file;
	private String fileKey;
	private String[][] uploaderIps;
	private String taskKey;
	private int sessionId;
	private String shareId;
	private long startTime = System.currentTimeMillis();
	private UploadListener listener;
	// "md5:" and the hash: the channel the node keeps the file under
	private String fileId;
	private int blocks;
	private int node = 0;
	private int block = 0;
	private byte[] payload;
	private long sentAt;
	private int tries = 0;

	Task(PacketDispatcher connection, File file, String fileKey, String[][] uploaderIps, String taskKey, int sessionId, String shareId) {
		this.connection = connection;
		this.file = file;
		this.fileKey = fileKey;
		this.uploaderIps = uploaderIps;
		this.taskKey = taskKey;
		this.sessionId = sessionId;
		this.shareId = shareId;
	}

	public abstract void onSuccess();

	public abstract void onCancel();

	public abstract void onProgress(int progress);

	public abstract void onFail();

	static String buildKey(String peerId, int type, String title, String uri) {
		return peerId + ServerConfig.SEPARATOR + type + ServerConfig.SEPARATOR + title + ServerConfig.SEPARATOR + uri;
	}

	static int fetchState(Task task) {
		return task.state;
	}

	/**
	 * Starts the upload; the listener is told when it ends.
	 */
	final void attach(UploadListener listener) {
		this.listener = listener;
		new StatusPollerThread(this).start();
		Thread sender = new Thread(this, "Upload " + file.getName());
		sender.setDaemon(true);
		sender.start();
	}

	final void applyState(int s) {
		if (s == DONE || s == FAILED || s == CANCELLED) {
			stopped = true;
			if (listener != null) {
				listener.removeRequest(getName());
			}
		}
		if (s == DONE) {
			onSuccess();
		} else if (s == FAILED) {
			onFail();
		} else if (s == CANCELLED) {
			onCancel();
		} else {
			onProgress(s);
		}
	}

	private boolean isOver() {
		return state == DONE || state == FAILED || state == CANCELLED;
	}

	private void setState(int s) {
		synchronized (lock) {
			if (!isOver()) {
				state = s;
			}
			lock.notifyAll();
		}
	}

	@Override
	public final void run() {
		Object[] digest = Md5Util.digest(file);
		if (digest == null || uploaderIps == null || uploaderIps.length == 0) {
			setState(FAILED);
			return;
		}
		fileId = (String) digest[0];
		blocks = (int) Math.max(1, (file.length() + BLOCK_SIZE - 1) / BLOCK_SIZE);
		for (int i = 0; i < uploaderIps.length; i++) {
			int colon = uploaderIps[i][1].indexOf(":");
			if (colon > 0) {
				connection.getSessionManager().getSettings().storeNode(PeerInfo.createPeerInfo(uploaderIps[i][0],
						uploaderIps[i][1].substring(0, colon), Integer.parseInt(uploaderIps[i][1].substring(colon + 1).trim())));
			}
		}
		synchronized (lock) {
			sendBlock(0);
			while (!isOver()) {
				if (System.currentTimeMillis() - sentAt >= RETRY_TIME) {
					if (++tries >= MAX_TRIES) {
						setState(FAILED);
						break;
					}
					node = (node + 1) % uploaderIps.length;
					sendBlock(block);
				}
				try {
					lock.wait(RETRY_TIME);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void sendBlock(int index) {
		block = index;
		sentAt = System.currentTimeMillis();
		String peerId = uploaderIps[node][0];
		try {
			byte[] data = readBlock(file, index);
			Packet request = StunMessageFactory.newExtendedMessage(connection.getCodec().toHexString(), peerId, file.getName(),
					blocks, fileKey, new byte[0], data, (char) index, fileId);
			payload = request.getPayload();
			UploadSender.sendTo(connection.getSessionManager(), peerId, request);
		} catch (IOException e) {
			setState(FAILED);
		} catch (ProtocolException e) {
			setState(FAILED);
		}
	}

	/**
	 * The node's answer to the block waiting: a set of the blocks it holds, or one status byte.
	 */
	@Override
	public final void send(Packet packet) {
		BytesCharAttr ack = (BytesCharAttr) packet.createPart('\u8073');
		if (ack == null) {
			return;
		}
		byte[] data = ack.getBytes();
		synchronized (lock) {
			if (isOver()) {
				return;
			}
			tries = 0;
			if (data.length == 1) {
				if (data[0] == FileCache3.errorFive) {
					setState(DONE);
				} else if (data[0] != FileCache3.errorThree) {
					setState(FAILED);
				}
				return;
			}
			BitSet held = UploadManager.readBitSet(data);
			if (held == null) {
				return;
			}
			setState(Math.min(100, held.cardinality() * 100 / blocks));
			int next = held.nextClearBit(0);
			if (next < blocks) {
				sendBlock(next);
			} else {
				// all there; the node confirms once the upload center has the file too
				sentAt = System.currentTimeMillis();
			}
		}
	}

	@Override
	public final String getName() {
		return buildKey(fileKey, sessionId, shareId, file.getAbsolutePath());
	}

	/** The key of the block request waiting for its answer. */
	@Override
	public final byte[] getPayload() {
		return payload;
	}

	@Override
	public final void close() {
		setState(CANCELLED);
	}

	public final File getFile() {
		return file;
	}

	public final String getSessionId() {
		return Integer.toString(sessionId);
	}

	public final String getShareId() {
		return shareId;
	}

	public final long getStartTime() {
		return startTime;
	}

	/** The MD5 of the file in hex; known once the upload has begun. */
	public final String getFileMd5() {
		return fileId == null ? null : fileId.substring("md5:".length());
	}

	public final String getFileKey() {
		return fileKey;
	}

	public final String getTaskKey() {
		return taskKey;
	}
}
