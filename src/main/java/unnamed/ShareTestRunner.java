/*
 * Load-test runner that reads shared-file records from shares.ser, starts threadCount
 * TestFileRequest threads, each on a randomly chosen file, and reports stats once they finish.
 * loadShares builds testFiles from two serialized tables and exits the process when they cannot be
 * read or hold no files. run can limit itself to the startIndex/endIndex slice of keys.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

/**
 * 源使用测试
 *
 */
public final class ShareTestRunner extends VodTestThread {

	/**
	 * Maps each md5 key to an array of the Long size and the test bytes, null when no test data
	 * exists for that key (TestFileRequest then accepts every block).
	 */
	private Hashtable testFiles = new Hashtable();

	/**
	 * 构造函数
	 * 
	 * @param client
	 *            PacketDispatcher
	 */
	public ShareTestRunner(final PacketDispatcher client) {
		super(client);

		loadShares();
	}

	/**
	 * 从shares.ser读取共享文件数据，没有数据时退出程序
	 */
	private void loadShares() {
		File file = new File("shares.ser");
		try {
			FileInputStream fin = new FileInputStream(file);
			ObjectInputStream objectOut = new ObjectInputStream(fin);
			// The two tables must be read in the order they were written: shares first, then the
			// test data.
			Hashtable shares = (Hashtable) objectOut.readObject();
			Hashtable testShares = (Hashtable) objectOut.readObject();

			objectOut.close();

			fin.close();

			if (shares == null || testShares == null) {
				ServerConfig.appendRecord("没有共享文件数据");
				System.exit(0);
			}

			String md5;
			byte[] temp;
			byte[] md5Bytes;
			int next = 0;

			long size;
			byte[] sizeBytes;

			byte[] pathBytes;
			File examineFile;
			String path;

			Enumeration keys = shares.keys();
			while (keys.hasMoreElements()) {
				md5 = keys.nextElement().toString();
				temp = (byte[]) shares.get(md5);
				md5Bytes = new byte[FileRecord.nameLength];
				// Record layout: one leading byte, nameLength bytes, md5Length bytes that are read
				// and then dropped, sizeLength bytes for the size, and the path in the remaining
				// bytes, which must fit within pathLength.
				System.arraycopy(temp, 1, md5Bytes, 0, md5Bytes.length);

				next = 1 + FileRecord.nameLength;
				sizeBytes = new byte[FileRecord.md5Length];
				System.arraycopy(temp, next, sizeBytes, 0, sizeBytes.length);
				next += FileRecord.md5Length;
				sizeBytes = new byte[FileRecord.sizeLength];
				System.arraycopy(temp, next, sizeBytes, 0, sizeBytes.length);
				next += FileRecord.sizeLength;
				size = WindowDragger.bytesToLong(sizeBytes);

				pathBytes = new byte[FileRecord.pathLength];
				System.arraycopy(temp, next, pathBytes, 0, temp.length - next);

				path = new String(pathBytes).trim();
				examineFile = new File(path);

				testFiles.put(md5, new Object[] { new Long(size), null }); // 增加文件长度

				// 测试CRC
				temp = (byte[]) testShares.get(md5);
				if (temp != null) {
					// Replaces the entry without test bytes so run() can read both the size and
					// the test bytes.
					testFiles.put(md5, new Object[] { new Long(size), temp });
				}

			}
			System.err.println("总共有测试文件 个数：" + testFiles.size());
			if (testFiles.size() == 0) {
				System.exit(0);
			}

		} catch (IOException ex) {
			ServerConfig.appendRecord("没有共享文件数据");
			System.exit(0);
		} catch (ClassNotFoundException ex) {
			ServerConfig.appendRecord("没有共享文件数据");
			System.exit(0);
		}
	}

	public final void run() {

		long startTime = System.currentTimeMillis();
		System.err.println(" 开始时间是：" + new Date(startTime));
		Object[] keys = this.testFiles.keySet().toArray();

		TestFileRequest sRequest;
		Thread thread;
		int index;
		Random rand = new Random();

		String md5;
		byte[] crc;
		Object[] temp;

		int packetCount;
		long fileLength;

		// DownloadTask.defaultTimeout serves as the block size when counting packets.
		int blockSize = DownloadTask.defaultTimeout;

		System.err.println(" fils si: " + testFiles.size() + "  "
				+ this.startIndex + "  " + this.endIndex);

		// endIndex must not exceed the number of keys, or the copy throws; an empty or invalid
		// range keeps all keys.
		if (this.startIndex >= 0 && this.endIndex > this.startIndex) {
			Object[] t = new Object[this.endIndex - this.startIndex];
			System.arraycopy(keys, this.startIndex, t, 0, t.length);
			keys = t;
		}

		for (int i = 0; i < this.threadCount; i++) {
			// Keys are drawn with replacement, so several threads may test the same file.
			index = rand.nextInt(keys.length);
			System.err.println(" 测试文件数是: " + keys.length);
			if (index >= keys.length) {
				index = keys.length - 1;
			}
			temp = (Object[]) this.testFiles.get(keys[index]);

			fileLength = ((Long) temp[0]).longValue();

			packetCount = (int) (fileLength / blockSize);

			// Rounds up: a length of 10000 with a block size of 4096 gives 2, and since 8192 <
			// 10000 it becomes 3.
			if (packetCount * blockSize < fileLength) {
				packetCount++;
			}

			md5 = keys[index].toString();
			crc = (byte[]) temp[1];

			// Request ids start at 10000 and follow the thread index.
			sRequest = new TestFileRequest(serverIp, port, localHost, i + 10000,
					md5, packetCount, crc, peerId, client, sleepMillis,
					runTimeMillis, stats, client.getSessionManager().getActiveHandler());
			thread = new Thread(threadGroup, sRequest);
			thread.start();
		}

		// Polls the thread group every 5 seconds and reports only after every started request
		// thread has ended.
		while (true) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ex1) {
			}
			int ac = this.threadGroup.activeCount();
			if (ac == 0) {
				break;
			}
		}
		this.stats.report();

	}
}
