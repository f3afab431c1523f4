/*
 * Message subclass fixing its type code and the name FILE-REQUEST.
 */
package unnamed;

public final class FileRequest extends StunMessage {
  public FileRequest() {setType('\u0303');}
  @Override
  public final String getTypeName() {return "FILE-REQUEST";}
}
