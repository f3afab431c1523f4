/*
 * Message subclass whose constructor sets its type code and whose type name reads
 * DISTRIBUTE_STATE_RESPONSE.
 */
package unnamed;

public final class DistributeStateResponse extends StunMessage {
    public DistributeStateResponse() {
        this.setType('\u0336');
    }

    @Override
    public final String getTypeName() {
        return "DISTRIBUTE_STATE_RESPONSE";
    }
}
