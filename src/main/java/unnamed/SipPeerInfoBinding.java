/*
 * StunMessage subtype for the SIP peer-info binding request; it fixes the type code and name.
 */
package unnamed;

public final class SipPeerInfoBinding
extends StunMessage {
    public SipPeerInfoBinding() {
        super('\u0343');
    }

    public final String getTypeName() {
        return "BINDING_SIP_PEERINFO_REQUEST";
    }
}
