package unnamed;

import java.io.File;

/**
 * Callback of ShareFileLocator.enqueue: called once the queued file is hashed and shared.
 */
public interface FileCallback {
	/**
	 * @param result [0] the file id computed ("md5:" and the hash), [1] its CRC16 table; null
	 *               when hashing failed
	 */
	void onFileEvent(File file, String id, Object[] result);
}
