/*
 * Handles a raw request line carrying ?snsid=, &path=, &username= and &password= in that order,
 * ending in HTTP/1.1. It checks the credentials against the configured CMS user and password and
 * the SNSID against the local peer ID. It then starts a ConfigScanner scan of everything or of one
 * path, and returns its status or an error message.
 */
package unnamed;

import java.util.Properties;

public final class RequestHandler {
	private String noConfigMessage;
	private String wrongCredentialsMessage;
	private String badSnsidMessage;

	public RequestHandler()
	{
		new Properties();

		this.noConfigMessage = "SNS服务器并没有配置CMS用户或密码";
		this.wrongCredentialsMessage = "用户名或密码错误";
		this.badSnsidMessage = "SNSID不符";
	}

	protected final String parseRequest(String cmd) {
		String request = cmd;

		int snsStart = request.indexOf("?snsid=");
		int pathStart = request.indexOf("&path=");
		int userStart = request.indexOf("&username=");
		int pwdStart = request.indexOf("&password=");
		int end = request.indexOf("HTTP/1.1");

		// Each marker must come after the previous one. For
		// "?snsid=A&path=all&username=u&password=p HTTP/1.1" the values are A, all, u and "p "
		// trimmed to p.
		if ((snsStart < 0) || (pathStart < snsStart) || (userStart < pathStart) || (pwdStart < userStart) || (end < pwdStart))
			return this.wrongCredentialsMessage;

		String snsid = request.substring("?snsid=".length() + snsStart, pathStart);

		String path = request.substring("&path=".length() + pathStart, userStart);

		String username = request.substring("&username=".length() + userStart, pwdStart);

		String password = request.substring("&password=".length() + pwdStart, end);

		String u = ServerConfig.getProperty(ServerConfig.CMS_USER_KEY);

		String p = ServerConfig.getProperty(ServerConfig.CMS_PWD_KEY);

		password = password.trim();

		if ((u == null) || (p == null))
			return this.noConfigMessage;

		// The username is compared ignoring case; the password must match exactly.
		if ((!u.equalsIgnoreCase(username)) || (!p.equals(password)))
			return this.wrongCredentialsMessage;

		if (!snsid.equals(ServerConfig.localPeerId)) {
			return this.badSnsidMessage;
		}

		// The scanner instance is obtained before a one-second pause, and an interrupt during the
		// pause is ignored.
		ConfigScanner.getInstance();
		try
		{
			Thread.sleep(1000L);
		} catch(InterruptedException ex) {
		}
		String status;
		// "all" in any letter case scans everything; any other value is passed on as a path.
		if (path.equalsIgnoreCase("all"))
			status = ConfigScanner.getInstance().startScan();
		else {
			status = ConfigScanner.getInstance().startScanPath(path);
		}

		return status;
	}
}
