package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs session events that the dispatcher pool turned away, one at a time on its own thread.
 */
public final class CommandRouter {
	public static final CommandRouter instance = new CommandRouter();

	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		BufferThread t = new BufferThread(SnsThreadGroup.sns, r, "CommandRouter");
		t.setDaemon(true);
		return t;
	});

	private CommandRouter() {
	}

	public final void submit(SessionCommandTask task) {
		executor.execute(task);
	}
}
