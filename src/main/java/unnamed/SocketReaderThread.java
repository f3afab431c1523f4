/*
 * Reads a socket connection in a loop and hands each chunk of received bytes to the connection's
 * receive method. End of stream or any exception leads to disconnect. While the connection is
 * closed, the thread waits on readLock, then reads again once notified.
 */
package unnamed;

/**
 * <br>用于在线程中侦听SOCKET。
 */
final class SocketReaderThread extends Thread {
    /** 连接。 */
    private SocketConnection connection;

    /**
     * 构造函数。
     * @param conn 连接。
     */
    SocketReaderThread(SocketConnection conn) {
        super();
        this.connection = conn;
    }

    public final void run() {
        byte[] buf;     // 临时变量
        int count;      // 读到外部缓存的数量
        byte[] data;    // 读到的字节
        while (true) {
            // 执行SOCKET意外退出的检测
            buf = new byte[5120];
            try {
                count = connection.socket.getInputStream().read(buf);
                // -1 means the peer closed its side. A read of 0 bytes does nothing, and the loop
                // simply reads again.
                if (count == -1) {
                    // 服务器关闭了连接
                    connection.disconnect();
                }
                else if (count > 0) {
                    // Copies exactly count bytes, so receive never sees the unused tail of the
                    // 5120-byte buffer.
                    data = new byte[count];
                    // 复制数据
                    System.arraycopy(buf, 0, data, 0, count);
                    // 通知读
                    connection.receive(data);
                }
            }
            catch (Exception e) {
                connection.disconnect();
            }
            // Without this wait, a closed socket would make every read fail at once and the loop
            // would spin. Another thread must notify readLock to resume reading.
            if (connection.closed) {
                // 锁住
                synchronized (connection.readLock) {
                    try {
                        connection.readLock.wait();
                    }
                    catch (InterruptedException e) {
                        // ignore.
                    }
                }
            }
        }
    }
}
