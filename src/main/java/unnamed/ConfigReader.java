package unnamed;

/**
 * Reads numeric and boolean tuning values (session.*, dispatcher.*) from the server properties,
 * falling back to the given default when a key is absent or not a number.
 */
public final class ConfigReader {

	private ConfigReader() {
	}

	public static int getInt(String key, int def) {
		String value = ServerConfig.getProperty(key);
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static boolean getBoolean(String key, boolean def) {
		String value = ServerConfig.getProperty(key);
		return value == null ? def : Boolean.valueOf(value.trim()).booleanValue();
	}
}
