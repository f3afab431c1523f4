package unnamed;

/**
 * A live source (a capture client): its name, the channel configuration it captures now and the
 * path of that configuration; the live session of the source is set on it.
 */
public interface SourceProvider {

	String getName();

	void setSourceInfo(SessionHandler3 sourceInfo);

	MediaSource getCurrentFile();

	String getPath();
}
