package unnamed;

/**
 * Keeps the uploads in progress (UploadManager); a Task attached to it leaves it when it ends.
 */
public interface UploadListener {
	void removeRequest(String name);
}
