/*
 * A daemon loop reads the session socket in chunks of up to 2048 bytes and passes each non-empty
 * read, cut to its exact length, to ProtocolClient.receiveBytes. End of stream or any exception
 * closes the session.
 */
package unnamed;

import java.io.InputStream;

final class BrowserReceiveThread extends Thread {
  private ProtocolClient session;

  public BrowserReceiveThread(ProtocolClient client) {
    super();
    this.session = client;
    this.setName("browser-received");
    this.setDaemon(true);
  }

  public final void run() {
    do {
      byte[] receivData = new byte[2048];
      try {
        InputStream inStream = this.session.socket.getInputStream();
        int val;
        if ((val = inStream.read(receivData)) == -1) {
          this.session.close();
        } else if (val > 0) {
          byte[] dstData = new byte[val];
          System.arraycopy(receivData, 0, dstData, 0, val);
          ProtocolClient.receiveBytes(this.session, dstData);
        }
      } catch (Exception e) {
        e.printStackTrace();
        AppUtils.logMessage(" 接收IE的SOCKET出错了: 可能正常" + e.getMessage() + "  " + this.session.socket + " " + this.session.toString());

        this.session.close();
      }
      // While the session is closed, this thread waits on readLock instead of spinning on a dead
      // socket, and reads again once it is woken.
      if (this.session.closed) {
        synchronized (this.session.readLock) {
          try {
            this.session.readLock.wait();
          } catch (InterruptedException e) {
          }
        }
      }
    }

    while (true);
  }
}
