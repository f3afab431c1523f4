/*
 * A STUN message subtype that passes a fixed type code to StunMessage and reports its name as
 * BINDING_SIP_PHONEDATA.
 */
package unnamed;

public final class SipPhoneDataBinding extends StunMessage {
	public SipPhoneDataBinding() {
		super((char) 0x0345);
	}

	@Override
	public final String getTypeName() {
		return "BINDING_SIP_PHONEDATA"; //$NON-NLS-1$
	}
}
