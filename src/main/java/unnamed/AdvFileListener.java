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
	public final void onFileAdded(File local, String name) {
		// 加入到文件转移线程
		ShareFileLocator locator = ShareFileLocator.getInstance();
		// The file is queued for transfer first and then registered with state 0.
		locator.enqueue(local, name, null);
		manager.register(name, local, 0);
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
	public final void onItemAdded(String local, int state) {
		JustEmailManager session = manager.session;
		ConnectionHandler handler = session.getHost().getConnection()
				.getHandler();
		// The argument order (local, state) selects a different sendStored overload from
		// onItemRemoved.
		handler.sendStored(local, state, manager.token);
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
	public final void onItemRemoved(String local, int state) {
		JustEmailManager session = manager.session;
		ConnectionHandler handler = session.getHost().getConnection()
				.getHandler();
		// Here the state comes before the path, which selects the other overload.
		handler.sendStored(state, local, manager.token);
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
	public final void onMessage(String name, Message message) {
		String key = FileRecord.md5Key;
		manager.messenger.send(null, '\u8045',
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
	public final void onMessage(Message message) {
		manager.messenger.send(message);
		return;
	}

	/**
	 * 开始时关闭当前记录并恢复其状态。
	 * 
	 * @param cookie
	 *            含有标记的对象。
	 */
	@Override
	public final void onStarted(String cookie) {
		AdvFileRecord record = null;
		// The lock keeps current from changing between the null check, close and restore.
		// Returning inside the block still releases the lock.
		synchronized (manager.lock) {
			if (manager.current == null) {
				return;
			}
			manager.current.close();
			// 恢复当前记录的状态
			record = manager.current;
			this.manager.restore(record.getType().getOwner(), record.getPath(),
					AdvFileManager.defaultTag);
		}
		return;
	}

	/**
	 * 停止时关闭当前记录并恢复其状态。
	 * 
	 * @param cookie
	 *            含有标记的对象。
	 */
	@Override
	public final void onStopped(String cookie) {
		// This does the same as onStarted and holds the same lock.
		AdvFileRecord record = null;
		synchronized (manager.lock) {
			if (manager.current == null) {
				return;
			}
			manager.current.close();
			// 恢复当前记录的状态
			record = manager.current;
			this.manager.restore(record.getType().getOwner(), record.getPath(),
					AdvFileManager.defaultTag);
		}
		return;
	}
}
