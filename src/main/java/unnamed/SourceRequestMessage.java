/*
 * StunMessage subtype whose constructor fixes the message type code to 0x0351.
 */
package unnamed;

public final class SourceRequestMessage
        extends StunMessage {
    public SourceRequestMessage() {
        setType('\u0351');
    }

    @Override
    public final String getTypeName() {
        return "SOURCE_REQUEST";
    }
}
