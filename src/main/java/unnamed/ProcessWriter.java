/*
 * Thread, started by its constructor, that writes queued byte arrays to the current Process's
 * standard input in order and flushes after each one. setProcess and each write hold the same
 * lock, so the target process never changes in the middle of a write.
 */
package unnamed;

import java.util.concurrent.ArrayBlockingQueue;

public final class ProcessWriter extends Thread {
	private ArrayBlockingQueue queue = new ArrayBlockingQueue(20);
	private Process process;
	private String lock = new String("lock");

	public ProcessWriter() {
		this.start();
	}

	protected final void setProcess(Process process) {
		synchronized(this.lock) {
			this.process = process;
		}
	}

	protected final void send(byte[] data) {
		// When 20 arrays are already pending, offer returns false and this data is dropped.
		this.queue.offer(data);
	}

	@Override
	public final void run() {
		while(true) {
			try {
				while(true) {
					byte[] data;
					if ((data = (byte[])this.queue.take()) == null) {
						continue;
					}

					synchronized(this.lock) {
						try {
							this.process.getOutputStream().write(data);
							this.process.getOutputStream().flush();
						} catch (Exception e) {
							// Any failure, including no process having been set yet, discards
							// everything still queued.
							this.queue.clear();
						}
					}
				}
			} catch (InterruptedException e) {
				// An interrupt only empties the queue, and the loop then keeps running.
				this.queue.clear();
			}
		}
	}
}
