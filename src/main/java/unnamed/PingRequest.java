package unnamed;

public final class PingRequest extends StunMessage {

  /**
   * Fixes the message type to 0x306; the constructor is protected, so only this package or
   * subclasses create it.
   */
  protected PingRequest() {
    this.setType((char) 0x306);
  }

  @Override
  public final String getTypeName() {
    return "PING-REQUEST";
  }

}
