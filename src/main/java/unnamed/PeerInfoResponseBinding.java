/*
 * StunMessage created with type code 0x344 and reported as BINDING_SIP_PEERINFO_RESPONSE.
 */
package unnamed;

public final class PeerInfoResponseBinding extends StunMessage
{
  public PeerInfoResponseBinding()
  {
    super((char) 0x344);
  }

  @Override
  public final String getTypeName()
  {
    return "BINDING_SIP_PEERINFO_RESPONSE";
  }
}
