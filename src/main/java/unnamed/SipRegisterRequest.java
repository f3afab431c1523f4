/*
 * Passes 823 to StunMessage and reports SIP_REGISTER_REQUEST as its type name.
 */
package unnamed;

public final class SipRegisterRequest extends StunMessage {
  public SipRegisterRequest() {
    super((char)823);
  }

  @Override
  public final String getTypeName() {
    return "SIP_REGISTER_REQUEST";
  }
}
