package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Owner of a QueueDrainThread: items put on queue are handed to invoke one at a time, on the
 * drain thread, until stopped is set.
 */
abstract class QueueOwner {
    volatile boolean stopped = false;
    BlockingQueue queue = new LinkedBlockingQueue();

    abstract void invoke(Object[] item);
}
