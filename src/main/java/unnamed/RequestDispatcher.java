package unnamed;

public interface RequestDispatcher {
	void dispatch(SessionStore2 game);

	void fail(String message);

	void cancel(SessionStore2 game);

	FileCacheStore getState();
}
