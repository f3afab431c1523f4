/*
 * Callback receiving a peer connection together with an integer state code.
 */
package unnamed;

/**
 * <code>ConnectionListener</code> 通道连接监听器
 */
public interface ConnectionListener {

  public void onEvent(PeerConnection source, int state);

}
