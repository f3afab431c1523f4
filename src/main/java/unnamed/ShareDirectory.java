package unnamed;

import java.io.File;

/**
 * The share folder on Linux: snstemp/share in the user's home, made on first use, with old files
 * removed when the disk has less free space than the configured limit.
 */
public final class ShareDirectory extends DiskSpaceManager {

	@Override
	public final File getShareDirectory() {
		File shareDir = new File(System.getProperty("user.home"), "snstemp/share");
		if (!shareDir.exists()) {
			shareDir.mkdirs();
		}
		ensureFreeSpace(shareDir, readConfiguredLimit());
		return shareDir;
	}
}
