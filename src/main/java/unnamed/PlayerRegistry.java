package unnamed;

import java.util.Hashtable;

/**
 * The connection-test settings of each peer context, set from the tray debug items: the
 * transport the next connection test uses (0 UDP, 1 TCP, 3 HTTP), the relay-search state, and
 * show(), which logs them with the context's UDP kernel.
 */
final class PlayerRegistry {
	private static Hashtable registry = new Hashtable();

	private PacketDispatcher context;
	private int mode;
	private int state;

	private PlayerRegistry(PacketDispatcher context) {
		this.context = context;
	}

	static synchronized PlayerRegistry lookup(PacketDispatcher context) {
		PlayerRegistry r = (PlayerRegistry) registry.get(context);
		if (r == null) {
			r = new PlayerRegistry(context);
			registry.put(context, r);
		}
		return r;
	}

	final void setMode(int mode) {
		this.mode = mode;
		ServerConfig.logInfo("测试连接方式: " + mode);
	}

	final void setState(int state) {
		this.state = state;
		ServerConfig.logInfo("测试找中继: " + state);
	}

	final void show() {
		ServerConfig.logInfo("测试: " + mode + " " + state + " " + context.getSessionManager().getKernel());
	}
}
