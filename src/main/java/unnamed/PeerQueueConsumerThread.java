/*
 * Background thread named "peerlib" that blocks on the owning PeerCache's queue and passes each
 * PeerInfo it takes to putPeer, one at a time, skipping nulls.
 */
package unnamed;

final class PeerQueueConsumerThread
        extends Thread
{
    private PeerCache owner;

    public PeerQueueConsumerThread(PeerCache pm)
    {
        super("peerlib");
        this.owner = pm;
    }

    @Override
    public final void run()
    {
        while (true)
        {
            PeerInfo p;
            try
            {
                p = (PeerInfo)this.owner.queue.take();
            }
            catch (InterruptedException e)
            {
                // Interruption is the only exit: it logs an error and ends the loop, and the queue
                // is no longer drained.
                ServerConfig.logError("测试：严重错误：资源中心线程退出了===========================。");
                break;
            }
            if (p != null)
            {
                this.owner.putPeer(p);
            }
        }
    }
}
