package unnamed;

import java.io.File;

/**
 * The user of this session and the folder of that user's settings,
 * configure/&lt;user&gt;/ (AppConfig reads &lt;user&gt;set.dat from it).
 */
public final class SessionStore {

	private static String user = null;

	public static void setUser(String name) {
		user = name;
	}

	/**
	 * Null until a user is set; otherwise ends with the separator, e.g. "configure/abc/".
	 */
	public static String getConfigDir() {
		if (user == null)
			return null;
		return AppConfig.configureDirName + File.separator + user + File.separator;
	}
}
