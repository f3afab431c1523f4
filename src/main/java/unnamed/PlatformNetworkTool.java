/*
 * Lazily creates one instance that picks a NetworkTool from os.name: ShareDirectory when it
 * contains linux in any case, DiskShareDirectoryFinder otherwise; getTool returns that choice.
 */
package unnamed;

public final class PlatformNetworkTool {
	private static PlatformNetworkTool instance;

	private NetworkTool tool;

	private PlatformNetworkTool() {
		String sys = System.getProperty("os.name").toLowerCase();
		if (sys.indexOf("linux") >= 0) {
			this.tool = new ShareDirectory();
		} else {
			this.tool = new DiskShareDirectoryFinder();
		}
	}

	public final static PlatformNetworkTool getInstance() {
		if (instance == null) {
			instance = new PlatformNetworkTool();
		}
		return instance;
	}

	public final NetworkTool getTool() {
		return tool;
	}
}
