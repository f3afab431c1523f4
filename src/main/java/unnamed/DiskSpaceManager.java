/*
 * Keeps at least a given number of free MB in a folder by deleting its plain files one at a time,
 * in the order sortRows gives them by last-modified time. Subclasses can also read the configured
 * free-space limit, which is never below the default.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

/**
 * 
 * 
 *         LRU方式控制缓冲区大小<br>
 * 
 *         Note: can set buffer limit by global configuration : free buffer
 *         limit in MB.
 * 
 */
public abstract class DiskSpaceManager implements NetworkTool {

	/**
	 * Returns the MB limit from the free-disk config key, or AppConfig.bufferSizeLimit when that
	 * key is unset or not a number.
	 */
	protected static int readConfiguredLimit() {

		int sizeLimit = AppConfig.bufferSizeLimit;
		String o = AppConfig.getConfigValue(AppConfig.freeDiskKey);
		if (o != null) {
			try {
				sizeLimit = Integer.parseInt(o);

				// A setting below the default is raised to it; e.g. if the default were 50, a
				// setting of 10 yields 50.
				if (sizeLimit < AppConfig.bufferSizeLimit) {
					sizeLimit = AppConfig.bufferSizeLimit;
				}
			} catch (NumberFormatException nfe) {
			}
		}
		return sizeLimit;
	}
	
	/**
	 * 删除多余文件，确保缓冲区还有足够空间<br>
	 * 
	 * <code>ensureFreeSpace</code>.
	 * 
	 * @param folder
	 *            文件缓冲区
	 * @param reservedSize
	 *            需要保留的空闲空间(MB)
	 */
	protected final boolean ensureFreeSpace(final File folder,
			final int reservedSize) {

		// 取得文件缓冲区还剩的空间
		int freeSizeInFolder = (int) (folder.getFreeSpace() / 1048576L);
		// Free space is truncated to whole MB; if it already reaches reservedSize, nothing is
		// deleted and true is returned.
		if (freeSizeInFolder < reservedSize) {
			// 已经删除的文件系统所占的空间
			int sizeReleased = freeSizeInFolder;

			// sizeReleased starts at the current free MB, so after each deletion it estimates the
			// total free space.
			if (folder.exists()) {

				// 文件缓冲区文件列表
				File[] files = folder.listFiles();
				if (files != null) {
					// 若不为空，查看文件缓冲区的文件，按照最近使用排列
					final Vector fv = new Vector();
					for (int i = 0; i < files.length; i++) {
						final File f = files[i];
						if (f.isFile()) {
							fv.addElement(new Object[] { f, new Long(f.lastModified()) });
						}
					}
					if (fv.size() != 0) {

						Object[][] newObjs = new Object[fv.size()][];
						fv.copyInto(newObjs);
						newObjs = UploadUrlBuilder.sortRows(newObjs, 1, true);
						for (int i = 0; i < newObjs.length; i++) {
							// press LRU file
							final File f = (File) newObjs[i][0];
							final long lengthBytes = f.length();

							if (f.delete() == true) {
								// Lengths are truncated to whole MB, so files under 1 MB add
								// nothing; e.g. free 90, need 100, deleting a 12.5 MB file gives
								// 102 and returns true.
								sizeReleased += (int) (lengthBytes / 1048576L);
								if (sizeReleased >= reservedSize) {
									return true;
								}
							}
						}

					}
				}
			}
			// Reached when the folder is missing or unlistable, has no files, or all deletions
			// fail to reach the target.
			return false;
		}

		return true;
	}
}
