/*
 * Thread that keeps taking PeerInfo items from the owner's queue and passes each to putPeer; an
 * interrupt is swallowed and waiting resumes.
 */
package unnamed;

/** <b>本类为队列监控类</b>*/
final class QueueConsumerThread extends Thread {
	
	/** <b>本实例所隶属的队列</b>*/
	private PeerCache owner;

	/**
	 * 使用队列实例化对象作为参数创建本实例
	 * @param q
	 */
	QueueConsumerThread(PeerCache q) {
		super();
		owner = q;
	}

	/**
	 * 循环取出队列中的元素并交给队列处理，被中断时继续等待
	 */
	public final void run() {
		
		PeerInfo pi;
		while (true) {
			try {
				while ((pi = (PeerInfo) owner.queue.take()) != null) {
					owner.putPeer(pi);
				}
				return;
			} catch (InterruptedException ie) {
			}
		}
	}
	
}
