package unnamed;

import java.io.File;

/**
 * 投放信息监听器。
 * 
 */
final class AdvFileListener extends NoOpListener {

	/** 外部管理器。 */
	private AdvFileManager manager;

	/**
	 * 创建实例。
	 * 
	 * @param manager
	 *            资源管理器。
	 */
	AdvFileListener(AdvFileManager manager) {
		this.manager = manager;
		return;
	}

	/**
	 * 某个资源已下载完成。
	 * 
	 * @param local
	 *            资源文件在本地的路径。
	 * @param name
	 *            资源的名称。
	 */
	@Override
	public final void onFileCached(File local, String name) {
		// 加入到文件转移线程
		ShareFileLocator locator = ShareFileLocator.getInstance();
		// The file is queued for transfer first and then registered with state 0.
		locator.enqueue(local, name, null);
		manager.onFileReady(name, local, 0);
		return;
	}

	/**
	 * 某个资源已添加，向服务器发送状态数据。
	 * 
	 * @param local
	 *            资源路径。
	 * @param state
	 *            状态码。
	 */
	@Override
	public final void register(String local, int state) {
		manager.session.getSessionManager().getSession().sendRequest(local, state, manager.seed);
		return;
	}

	/**
	 * 某个资源已删除，向服务器发送状态数据。
	 * 
	 * @param local
	 *            资源路径。
	 * @param state
	 *            状态码。
	 */
	@Override
	public final void unregister(String local, int state) {
		manager.session.getSessionManager().getSession().markPending(local);
		return;
	}

	/**
	 * 发送某个资源的状态通知。
	 * 
	 * @param name
	 *            资源名称。
	 * @param message
	 *            消息对象。
	 */
	@Override
	public final void sendMessage(String name, ResultListener2 message) {
		String key = FileRecord.md5Key;
		QueryClient.getInstance(manager.session).query(null, '\u8045',
				key, name, 100, message);
		return;
	}

	/**
	 * 转发消息对象。
	 * 
	 * @param message
	 *            消息对象。
	 */
	@Override
	public final void sendMessage(ResultListener2 message) {
		QueryClient.getInstance(manager.session).cancel(message);
		return;
	}

	/**
	 * 开始时关闭当前记录并恢复其状态。
	 * 
	 * @param cookie
	 *            含有标记的对象。
	 */
	@Override
	public final void onFileRemoved(String cookie) {
		manager.onFileReady(cookie, null, 1);
		return;
	}

	/**
	 * 停止时关闭当前记录并恢复其状态。
	 * 
	 * @param cookie
	 *            含有标记的对象。
	 */
	@Override
	public final void onFileMoved(String cookie) {
		// This does the same as onFileRemoved.
		manager.onFileReady(cookie, null, 1);
		return;
	}
}
