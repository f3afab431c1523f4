package unnamed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
	private String username;
	private char[] password;
	
	ProxyAuthenticator(BaseFrame2 frame,String username, char[] password) {
	    super();
	    this.username = username;
	    this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
	    return new PasswordAuthentication(username, password);
	}
}
