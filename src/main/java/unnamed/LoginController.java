package unnamed;

/**
 * Logged-in state of the video phone. The phone logs in with its user name and password (the
 * password is the id the phone is called by: invites name it as their domain, and answers carry
 * it as their token); the phone then waits for calls.
 */
public final class LoginController extends PlayerListener {
    private SessionControl context;
    private String userName;
    private String password;
    private static LoginController instance;

    private LoginController(SessionControl context) {
        this.context = context;
    }

    /**
     * Only the first call's context is used.
     */
    public static LoginController getInstance(SessionControl context) {
        if (instance == null) {
            instance = new LoginController(context);
        }
        return instance;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getPassword() {
        return password;
    }

    @Override
    public final void onEventStrings(String user, String pass, String extra) {
        userName = user;
        password = pass;
        registerListener(context, PhoneWaitHandler.getInstance(context));
        context.report(STATE_READY, "已登录");
    }

    @Override
    public final String toString() {
        return "Login";
    }
}
