package unnamed;

/**
 * Listener of a capture client: the live session it streams for, and the capture program's
 * commands ({Integer command, Integer length, String message}).
 */
public interface CaptureListener {

	void onSession(String id);

	void onCommand(Object[] command);
}
