/*
 * A daemon loop takes each byte array from the session's outbox and sends the non-null ones
 * through ProtocolClient.sendBytes. An InterruptedException is ignored, and the loop goes on to
 * the next take.
 */
package unnamed;

final class BrowserWriteThread extends Thread
{
    private ProtocolClient session;

    public BrowserWriteThread(ProtocolClient client)
    {
        this.session = client;
        this.setName("browser-write");
        this.setDaemon(true);
    }

    public final void run()
    {
        do
        {
            byte[] data;
            try
            {
                data = (byte[])this.session.outbox.take();
                if (data != null)
                {
                    ProtocolClient.sendBytes(this.session, data);
                }
            }
            catch (InterruptedException e) {}
        }
        while (true);
    }
}
