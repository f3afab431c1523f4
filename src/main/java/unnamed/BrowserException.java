package unnamed;

/**
 * A login or network failure, with a code saying which.
 */
public class BrowserException extends ProtocolException {
	public static final int ERROR_UNKNOWN = 0;
	public static final int ERROR_TIMEOUT = 1;

	private int code = ERROR_UNKNOWN;

	public BrowserException(String msg) {
		super(msg);
	}

	public BrowserException(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
