/*
 * Message subclass that fixes its type code and reports CONNECTQUERY_RESPONSE as its name.
 */
package unnamed;

public final class ConnectQueryResponse extends StunMessage {
  protected ConnectQueryResponse() {setType('\u0312');}
  @Override
  public final String getTypeName() {return "CONNECTQUERY_RESPONSE";}
}
