package unnamed;

import java.io.File;

/**
 * Where this machine keeps the files it shares (PlatformNetworkTool picks one per system).
 */
public interface NetworkTool {

	File getShareDirectory();
}
