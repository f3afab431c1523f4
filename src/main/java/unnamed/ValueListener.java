package unnamed;

/**
 * Gets the call messages of the peer: an invite (0x0341) as event 7 and a call answer (0x0342) as
 * event 8, the packet being the value.
 */
public interface ValueListener extends java.util.EventListener {
	public void onValue(int type, Object payload);
}
