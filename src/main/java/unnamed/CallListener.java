package unnamed;

/**
 * Told of each change of the video phone call: the state code (PlayerListener.STATE_*), its text
 * and the channel of the phone.
 */
public interface CallListener extends java.util.EventListener {
	public void onCallEvent(int state, String message, int channelId);
}
