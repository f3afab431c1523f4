/*
 * StunMessage subtype for the SIP register binding response; it fixes the message's type code and
 * name.
 */
package unnamed;

public final class SipRegisterResponseBinding
extends StunMessage {
    public SipRegisterResponseBinding() {
        super('\u0340');
    }

    public final String getTypeName() {
        return "BINDING_SIP_REGISTER_RESPONSE";
    }
}
