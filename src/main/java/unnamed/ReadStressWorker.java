package unnamed;

import java.nio.ByteBuffer;
import java.util.Random;

/**
 * Load-test worker of ShareCollector: until the run time is over, reads a random block of a
 * random one of its shared files the way blocks are served (ResourceCache), then sleeps; reports
 * {reads, blocks read, bytes} or "-2" when nothing could be read.
 */
final class ReadStressWorker implements Runnable {
	private String[] files;
	private int[] blocks;
	private long sleepMillis;
	private long runTimeMillis;
	private ResultCallback stats;
	private String name;

	ReadStressWorker(String[] files, int[] blocks, long sleepMillis, long runTimeMillis, ResultCallback stats, int id) {
		this.files = files;
		this.blocks = blocks;
		this.sleepMillis = sleepMillis;
		this.runTimeMillis = runTimeMillis;
		this.stats = stats;
		this.name = "read-" + id;
	}

	public final void run() {
		long start = System.currentTimeMillis();
		long reads = 0;
		long read = 0;
		long bytes = 0;
		Random random = new Random();
		while (files.length > 0 && System.currentTimeMillis() - start < runTimeMillis) {
			int f = random.nextInt(files.length);
			int block = blocks[f] > 0 ? random.nextInt(blocks[f]) : 0;
			reads++;
			ByteBuffer data = ResourceCache.getInstance().loadBuffer(files[f], block);
			if (data != null) {
				read++;
				bytes += data.remaining();
				BufferUtils.release(data);
			}
			if (sleepMillis > 0) {
				try {
					Thread.sleep(sleepMillis);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		if (read == 0) {
			stats.onResult(name, "-2");
		} else {
			stats.onResult(name, new long[] { reads, read, bytes });
		}
	}
}
