package unnamed;

/**
 * Started once the client has logged in. Nothing in the program tells what it ran; it is a named
 * thread with no work of its own.
 */
final class ServiceThread extends Thread {
	ServiceThread() {
		super("service");
	}
}
