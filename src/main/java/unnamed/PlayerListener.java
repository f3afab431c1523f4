/*
 * Base listener whose event methods all have empty bodies, so a subclass overrides only the events
 * it needs, and isActive returns false unless overridden. It also holds shared char tags and
 * integer state codes. A static helper attaches a listener to a SessionControl. createPacket wraps
 * a payload in a TimeoutWatcher stamped with the current time.
 */
package unnamed;

public class PlayerListener {
    /**
     * Nine consecutive char values from 0x5001 to 0x5009, one per tag.
     */
    public static char charTagB = '\u5001';
    public static char charTagC = '\u5002';
    public static char charTagD = '\u5003';
    public static char charTagE = '\u5004';
    public static char charTagF = '\u5005';
    public static char charTagG = '\u5006';
    public static char charTagH = '\u5007';
    public static char charTagI = '\u5008';
    public static char charTagJ = '\u5009';
    /**
     * The state codes are not contiguous: PLAYING is 10 while PAUSED is 3, and CANCELLED, ABORTED
     * and NOT_SET are negative. The numeric order therefore says nothing about playback order, so
     * test for a given state by equality, not by range.
     */
    static int STATE_IDLE = 0;
    static int STATE_READY = 1;
    static int STATE_PLAYING = 10;
    static int STATE_PAUSED = 3;
    static int STATE_BUFFERING = 6;
    static int STATE_SEEKING = 7;
    static int STATE_STOPPED = 9;
    static int STATE_ERROR = 11;
    static int STATE_FINISHED = 12;
    static int STATE_PREPARING = 13;
    static int STATE_RETRY = 14;
    static int STATE_TIMEOUT = 15;
    static int STATE_CLOSED = 17;
    static int STATE_OPENING = 18;
    static int STATE_LOADING = 19;
    static int STATE_DECODING = 20;
    static int STATE_RENDERING = 21;
    static int STATE_SWITCHING = 22;
    static int STATE_MUTED = 23;
    static int STATE_HIDDEN = 24;
    static int STATE_PENDING = 25;
    static int STATE_UNKNOWN = 0;
    static int STATE_CANCELLED = -3;
    static int STATE_ABORTED = -2;
    static int STATE_NOT_SET = -1;

	public static void registerListener(SessionControl sc, PlayerListener pl) {
        sc.attach(pl);
    }

    public void onEventObject(int type, Object val) {
    }

    public void onEventString(int type, String s) {
    }

    public void onEventStrings(String s1, String s2, String s3) {
    }

    public void onText(String str) {
    }

    public void onNamedEvent(String name) {
    }

    public void onReset() {
    }

    public void onClose() {
    }

    public void onPair(String name, String val) {
    }

    public void onBytes(int length, byte[] data) {
    }

    public void onPacket(byte[] data) {
    }

    public void onBytesWithId(int id, byte[] data) {
    }

    public void onReady() {
    }

    public void onError(String error) {
    }

    public void onFlag(String name, boolean flag) {
    }

    public void onStart() {
    }

    public boolean isActive() {
        return false;
    }

    public void onCode(int code) {
    }

    public void onEnabled(boolean enabled) {
    }

    public final TimeoutWatcher createPacket(byte[] data, int status, int timeout) {
        // The watcher is bound to this listener, its clock starts at creation, and data becomes
        // its payload.
        TimeoutWatcher timeoutClock = new TimeoutWatcher(this);
        timeoutClock.startTime = System.currentTimeMillis();
        timeoutClock.timeout = status;
        timeoutClock.payload = data;
        return timeoutClock;
    }
}
