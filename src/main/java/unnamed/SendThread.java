/*
 * Background thread that drains the owner's callback queue forever. Each item is an array holding
 * a Packet and a peer name. The peer name is resolved through the session manager's lookup with
 * operation 1, and the packet is sent on the resulting channel. Packets for peers with no channel
 * are dropped.
 */
package unnamed;

import java.io.IOException;

final class SendThread extends Thread {
    private DownloadManager owner;

    public SendThread(DownloadManager parent) {
        super("DisSendThread");
        this.owner = parent;
    }

    @Override
    public final void run() {
        while(true) {
            try {
                // take blocks until an item arrives, and an interruption while waiting is
                // swallowed, so the loop never ends.
                Object[] msg = (Object[])this.owner.callbackQueue.take();
                Packet packet = (Packet)msg[0];
                String peer = msg[1].toString();

                try {
                    // keeps the IOException handler below valid
                    if (false) {
                        throw (IOException) null;
                    }
                    MessageChannel channel = this.owner.context.getSessionManager().lookup(1, peer);
                    if(channel != null) {
                        channel.send(packet);
                    }

                    try {
                        // Waiting 100 ms after each item caps the rate at about ten packets per
                        // second.
                        sleep(100L);
                    } catch (InterruptedException e) {
                        ;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e) {
                ;
            }
        }
    }
}
