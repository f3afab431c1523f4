package unnamed;

/**
 * Receives the result of a whois query; the event's source is the WhoisRecord.
 */
public interface WhoisListener {
	void onDataReceived(ObjectEvent event);
}
