/*
 * Message that sets a fixed type code and reports a fixed name.
 */
package unnamed;

public final class SynUploadCenterResponse extends StunMessage {
  protected SynUploadCenterResponse() {
    setType('\u0331');
  }

  @Override
  public final String getTypeName() {
    return "SYNUPLOADCENTER_RESPONSE";
  }


}
