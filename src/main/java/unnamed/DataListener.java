package unnamed;

/**
 * Receives the packets whose transaction key is its token.
 */
public interface DataListener {

	public void onMessage(Packet packet);

	public byte[] getToken();
}
