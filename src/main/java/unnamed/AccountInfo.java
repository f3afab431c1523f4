package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The web account signed in on the business host: user id, password and the session token
 * (null when signed out). Signing out ends the viewing of a paid title.
 */
final class AccountInfo {

	private static AccountInfo instance;

	/** The business host, ending with '/'. */
	String host = AppConfig.authHost;
	private String userId;
	private String password;
	private String token;
	/** The player host told of a sign-out. */
	private Host player;

	private AccountInfo() {
		userId = System.getProperty("snsuser");
	}

	static synchronized AccountInfo getInstance() {
		if (instance == null) {
			instance = new AccountInfo();
		}
		return instance;
	}

	final synchronized void setAccount(String userId, String password, String token) {
		this.userId = userId;
		this.password = password;
		this.token = token;
	}

	final synchronized void setPlayer(Host player) {
		this.player = player;
	}

	final synchronized String getUserId() {
		return userId;
	}

	final synchronized String getPassword() {
		return password;
	}

	final synchronized String getToken() {
		return token;
	}

	/**
	 * A null token signs the account out; the player then stops a paid title.
	 */
	final void setToken(String token) {
		synchronized (this) {
			this.token = token;
		}
		Host h = player;
		if (token == null && h != null) {
			h.getPlayer().onLogout();
		}
	}

	/**
	 * Asks the host whether the session is still valid: the answer is a number, -1 for an
	 * invalid session. 0 when the host cannot be asked.
	 */
	final int checkSession(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = in.readLine();
			in.close();
			conn.disconnect();
			return line == null ? 0 : Integer.parseInt(line.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
