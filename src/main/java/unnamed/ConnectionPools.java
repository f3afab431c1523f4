package unnamed;

/**
 * Holds the reactor named "default", which every session uses unless given another and which
 * never stops for lack of channels.
 */
public final class ConnectionPools {
	private static final Reactor defaultPool = new Reactor("default");

	private ConnectionPools() {
	}

	public static Reactor getDefaultPool() {
		return defaultPool;
	}
}
