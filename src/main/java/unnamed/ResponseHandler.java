package unnamed;

/**
 * Receives the result of a STUN test; the event's source is the ClientType result box.
 */
public interface ResponseHandler {
	void onDialogClosed(ObjectEvent event);
}
