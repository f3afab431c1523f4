package unnamed;

import java.util.Hashtable;

/**
 * Marks kept for links (the ad manager marks the links whose peer lists it used).
 */
final class ScoreStore {

	private static ScoreStore instance;
	private Hashtable scores = new Hashtable();

	private ScoreStore() {
	}

	static synchronized ScoreStore getInstance() {
		if (instance == null) {
			instance = new ScoreStore();
		}
		return instance;
	}

	final void put(String link, String score) {
		scores.put(link, score);
	}

	final String get(String link) {
		return (String) scores.get(link);
	}
}
