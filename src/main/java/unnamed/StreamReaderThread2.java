/*
 * Background reader that passes the bytes its socket delivers to the owning SocketConnection2, in
 * reads of up to 1024 bytes. End of stream or any read exception disconnects the owner. While the
 * owner is marked closed, the thread blocks on the owner's readLock until notified, then resumes
 * reading.
 */
package unnamed;

final class StreamReaderThread2
extends Thread {
    private SocketConnection2 owner;

    StreamReaderThread2(SocketConnection2 owner) {
        this.owner = owner;
    }

    public final void run() {
        do {
            byte[] buffer = new byte[1024];
            try {
                int bytesRead;
                if ((bytesRead = this.owner.socket.getInputStream().read(buffer)) == -1) {
                    this.owner.disconnect();
                } else if (bytesRead > 0) {
                    // Copied to the exact length so the frame parser never sees stale buffer bytes.
                    byte[] data = new byte[bytesRead];
                    System.arraycopy(buffer, 0, data, 0, bytesRead);
                    SocketConnection2.receiveData(this.owner, data);
                }
            }
            catch (Exception e) {
                this.owner.disconnect();
            }
            // While the owner is open, the loop reads again at once; the loop has no exit
            // condition.
            if (!this.owner.closed) continue;
            synchronized (this.owner.readLock) {
                try {
                    this.owner.readLock.wait();
                }
                catch (InterruptedException e) {
                    // empty catch block
                }
            }
        } while (true);
    }
}
