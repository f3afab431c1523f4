/*
 * Worker that takes {PeerInfo, message} pairs from a bounded queue and hands each to
 * MessageDispatcher.storeMessage for its owner, one at a time and in queue order.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 队列处理线程。
 */
final class QueueConsumerThread3 extends Thread {

    // 线程安全队列。
    private ArrayBlockingQueue queue = null;
    // 传输属主。
    private MessageDispatcher owner;

    /**
     * 构造函数。
     * @param name 队列的唯一名称。
     * @param queue 线程安全队列。
     */
    public QueueConsumerThread3(MessageDispatcher owner, String name, ArrayBlockingQueue queue) {
        super(name);
        this.owner = owner;
        this.queue = queue;
    }

    public final void run() {
        while(true){
            Object task = null;
            try{
                // Blocks while the queue is empty. An interrupt prints an error and ends the
                // thread, after which nothing drains this queue.
                task = queue.take();
            }catch(InterruptedException e){
                System.err.println("测试：严重错误：资源中心线程退出了===========================。");
                return;
            }
            // Each item must be a two-element Object[] whose first element is a PeerInfo; the
            // second is passed on as its toString text.
            Object[] args = (Object[])task;
            MessageDispatcher.storeMessage(owner, (PeerInfo)args[0], args[1].toString());
        }
    }
}
