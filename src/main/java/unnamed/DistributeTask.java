/*
 * Prepares and runs a transfer to a single recipient as a SyncManager subclass. prepare() picks
 * the local target file inside the configured distribution directory, or "distribute" if none is
 * set, and disables the task when less than 1000 MB is free. startDistribution() creates the
 * writer with a 60-second timeout, registers the recipient and begins. isDone() drops the writer,
 * calls restoreState and reports whether the task is still enabled.
 */
package unnamed;

import java.io.File;

/**
 *  该类主要的功能是：
 *    解析分发任务并解析设置其栏目号和文件名
 */
public final class DistributeTask extends SyncManager {
	
	private String distributeDir;
	private String recipient;
	
	/**
	 *  在构造函数中，
	 *     初始化分发任务在本地保存的路径
	 */
	public DistributeTask(ItemSet set, PacketDispatcher connection, TransferListener cache, String serverId){
		super(connection, set, cache);
		distributeDir = ServerConfig.getProperty("distributedir");
		if (distributeDir == null) { 
			distributeDir = "distribute";
		}
		recipient = serverId;
	}
	
	/**
	 *  该方法主要是来解析分发任务的channel和filename，并且设置cacheFile的值；
	 *     剩余空间不足1000MB时只设置enabled
	 */
	public void prepare () {
		try {
			File directory = new File(distributeDir);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			long mb = directory.getFreeSpace() / 1024 / 1024;
			if (mb < 1000) {
				enabled = false;
				return;
			}
			String channelId = source.getName();
			channelId = channelId.replaceFirst(":", ""); 
	
			String filename = source.getPath();
			String suffix = "";
			int index = filename.lastIndexOf(".");
			// A dot at index 0, or no dot at all, leaves the suffix empty.
			if (index > 0) {
				suffix = "." + filename.substring(index + 1);
			}
			// For example, name "ab:cd" with path "x/y.ts" gives cacheFile "abcd.ts" in the
			// distribution directory. Only the first colon is removed.
			cacheFile = new File(directory, channelId+suffix);
		} catch (Exception e) {
			enabled = false;
		}
	}
	
	/**
	 *  判断分发任务是否执行完成：
	 *     如果writer不为空，那么将其重置为空
	 */
	public final boolean isDone() {
		if (writer != null) {
			writer = null;
		}
		
		restoreState();
		
		return enabled;
	}
	
	/**
	 *  开始执行分发任务：
	 *     初始化文件传送器，并将其连接到指定的终端并发送数据
	 */
	public void startDistribution () {
		writer = new TransferCallback(this, handler, this, bits, false);
		((BlockTransfer)writer).resetTimeout(60000);
		registerNames(new String[]{recipient});
		writer.begin();
	}

}
