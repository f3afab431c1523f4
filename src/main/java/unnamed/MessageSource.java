/*
 * Contract for an endpoint that sends packets, exposes a name and identifying bytes, and closes.
 */
package unnamed;

public interface MessageSource {
  
  /**
   * 发送数据
   */
  public void send(Packet msg);
  
  /**
   * 名称
   */
  public String getName();
  
  /**
   * 标识
   */
  public byte[] getPayload();
  
  /**
   * 关闭
   */
  public void close();

}
